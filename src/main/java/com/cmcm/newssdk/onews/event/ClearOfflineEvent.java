package com.cmcm.newssdk.onews.event;

/** The offline store was cleared. */
public class ClearOfflineEvent extends NewsEvent {
}
