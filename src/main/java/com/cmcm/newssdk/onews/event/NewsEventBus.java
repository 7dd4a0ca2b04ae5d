/*
 * A single static instance holds the listener list, so register and post calls made anywhere in
 * the SDK reach the same listeners, in the order they registered.
 */
package com.cmcm.newssdk.onews.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The news SDK's one event bus: posts each event, on the posting thread, to every registered
 * listener. Listeners move to their own thread themselves.
 */
public class NewsEventBus {
	private static final NewsEventBus INSTANCE = new NewsEventBus();

	/**
	 * Copy-on-write, so post iterates a snapshot: a listener that registers or unregisters during
	 * a post neither breaks the loop nor changes who gets the current event.
	 */
	private final List<NewsDataListener> listeners = new CopyOnWriteArrayList<NewsDataListener>();

	public static NewsEventBus getInstance() {
		return INSTANCE;
	}

	public void register(NewsDataListener listener) {
		// Null and already registered listeners are ignored, so each listener receives an event
		// once per post.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregister(NewsDataListener listener) {
		listeners.remove(listener);
	}

	public void post(NewsEvent event) {
		for (NewsDataListener listener : listeners) {
			listener.postNewsEvent(event);
		}
	}
}
