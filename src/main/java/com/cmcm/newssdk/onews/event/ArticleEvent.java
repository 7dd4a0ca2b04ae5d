/*
 * An immutable event carrying the new article HTML, which may be null.
 */
package com.cmcm.newssdk.onews.event;

/** Replaces the article HTML shown by the template. */
public class ArticleEvent extends NewsEvent {
    private final String article;

    public ArticleEvent(String article) {
        this.article = article;
    }

    public String getArticle() {
        return article;
    }
}
