package com.cmcm.newssdk.onews.event;

/** The article language changed. */
public class TranslateEvent extends NewsEvent {
}
