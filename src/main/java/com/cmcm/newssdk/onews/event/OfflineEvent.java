package com.cmcm.newssdk.onews.event;

/** Offline download state changed. */
public class OfflineEvent extends NewsEvent {
}
