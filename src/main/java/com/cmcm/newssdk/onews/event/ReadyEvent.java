package com.cmcm.newssdk.onews.event;

/** Posted by ArticleRenderer when the article content is shown. */
public class ReadyEvent extends NewsEvent {
}
