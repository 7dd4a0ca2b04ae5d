/*
 * Builds a bare WebView as the whole content view and loads the url from the launching intent.
 */
package us.renbenix.camera360family.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page given by the extra {@link #EXTRA_URL}. */
public class WebViewActivity extends Activity {

    public static final String EXTRA_URL = "web_view_url";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

}
