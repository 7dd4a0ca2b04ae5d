/*
 * Drives a WebViewPool's pooled WebView: it reacts only when the template url finishes loading,
 * and it takes over every link navigation.
 */
package com.cmcm.newssdk.util.template;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.onews.detail.DetailCallbacks;
import com.cmcm.newssdk.onews.event.ArticleEvent;

/**
 * Marks the pooled WebView ready once the template has loaded (rendering an article that waited
 * for it), and hands links clicked in the
 * article to the detail page instead of loading them over the template.
 */
class TemplateWebViewClient extends WebViewClient {
    final WebViewPool pool;

    TemplateWebViewClient(WebViewPool pool) {
        this.pool = pool;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only the template page counts. Other pages finishing change nothing.
        if (pool.getTemplateUrl().equals(url)) {
            pool.webView.setPageReady(true);
            // A page that opened before the template was ready gets its article now.
            if (pool.webView.getONews() != null) {
                // The pool rewrites the image urls before the article is posted as an
                // ArticleEvent.
                new ArticleEvent(pool.fixImageUrls(pool.webView.getArticle())).post();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DetailCallbacks.openOriginal(url);
        // Returning true stops the WebView from loading the url itself.
        return true;
    }
}
