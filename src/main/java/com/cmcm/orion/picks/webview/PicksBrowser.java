/*
 * open starts this activity with the url as an extra. onCreate builds a WebView with JavaScript
 * on, installs a client that checks every navigation, and loads the url. onDestroy destroys the
 * WebView before the activity goes.
 */
package com.cmcm.orion.picks.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.orion.utils.IntentUtils;

/**
 * In-app browser for an ad's landing page. Links stay inside; an app url (market://, intent:)
 * opens its app and closes the page.
 */
public class PicksBrowser extends Activity {

    /**
     * Intent extra key shared by open and onCreate.
     */
    static final String EXTRA_URL = "url";

    private WebView webView;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, PicksBrowser.class);
        intent.putExtra(EXTRA_URL, url);
        // Needed because open may be called with a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load ordinary links itself, keeping them inside
                // this page.
                if (IntentUtils.isIntentUrl(url)) {
                    IntentUtils.openIntentUrl(url, PicksBrowser.this);
                    // The page closes after handing the url off, so back does not return to it.
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
