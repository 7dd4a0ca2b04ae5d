/*
 * Events are plain objects whose post() hands them at once to the shared bus instance; toString
 * gives only the subclass's simple name, which keeps log lines short.
 */
package com.cmcm.newssdk.onews.event;

/**
 * Base class of every news event. {@link #post()} hands the event to each listener registered on
 * {@link NewsEventBus}.
 */
public class NewsEvent {

	public void post() {
		NewsEventBus.getInstance().post(this);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
