package com.cmcm.newssdk.onews.event;

/** A news ad was clicked. */
public class NewsAdClickEvent extends NewsEvent {
}
