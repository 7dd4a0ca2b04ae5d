package com.cmcm.newssdk.onews.event;

/** An article was read. */
public class NewsReadEvent extends NewsEvent {
}
