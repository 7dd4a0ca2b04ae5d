package com.cmcm.newssdk.onews.event;

/** Posted when the detail request answers with an unknown content id. */
public class ErrorContentIdEvent extends NewsEvent {
}
