/*
 * One callback through which NewsEventBus hands every posted NewsEvent to a registered listener,
 * synchronously and in registration order.
 */
package com.cmcm.newssdk.onews.event;

/**
 * Receives the events of {@link NewsEventBus}, on the posting thread; an implementer moves to its
 * own thread itself.
 */
public interface NewsDataListener {

	void postNewsEvent(NewsEvent event);
}
