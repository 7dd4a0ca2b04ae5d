package com.cmcm.newssdk.onews.sdk;

/** The SDK's system-level settings object (NewsSdk.OS()); it has none of its own. */
public class NewsSystem {
}
