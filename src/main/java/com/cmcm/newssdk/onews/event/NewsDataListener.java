package com.cmcm.newssdk.onews.event;

/**
 * Receives the events of {@link NewsEventBus}. The bus calls postNewsEvent; an implementer
 * overrides the one of the three names it handles events under (views override postNewsEvent or
 * postEvent to move to their thread, fragments and activities override onNewsEvent).
 */
public interface NewsDataListener {

	default void postNewsEvent(NewsEvent event) {
		postEvent(event);
	}

	default void postEvent(NewsEvent event) {
		onNewsEvent(event);
	}

	default void onNewsEvent(NewsEvent event) {
	}
}
