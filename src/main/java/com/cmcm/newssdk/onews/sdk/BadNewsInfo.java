/*
 * A plain data holder whose public fields describe one web article that failed to load, for
 * reporting to the host.
 */
package com.cmcm.newssdk.onews.sdk;

import com.cmcm.newssdk.onews.model.NewsItem;

/**
 * A web article that failed or timed out while loading, handed to the host's
 * NewsSdk.BadNewsReport.
 */
public class BadNewsInfo {
    public NewsItem newsItem;
    public String url;
    /** Load progress (0-100) when the report was made. */
    public int progress;
    public String networkType;
    public String environment;
    /** WebView error code, or 0 for a time-out. */
    public int errorCode;
    public String errorDescription;
}
