/*
 * Decides by URL prefix whether the recommend page's web view loads a link itself.
 */
package us.renbenix.matrix.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import us.renbenix.interaction.InteractionHandler;
import us.renbenix.webview.PGJsWebView;

/** Web links stay in the recommend page; other links (store, app schemes) open through InteractionHandler. */
class RecommendWebViewClient extends WebViewClient {

    final RecommendFragment fragment;

    RecommendWebViewClient(RecommendFragment fragment, PGJsWebView webView) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False lets the web view load the page; the check is case-sensitive, so an upper-case
        // scheme goes to the handler.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        new InteractionHandler(fragment.getActivity()).prepare(url, false).start();
        // True tells the web view not to load this URL itself.
        return true;
    }
}
