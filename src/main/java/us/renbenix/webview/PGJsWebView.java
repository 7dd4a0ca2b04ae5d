/*
 * A WebView subclass whose one constructor passes context and attributes to WebView, which lets
 * layout XML inflate it.
 */
package us.renbenix.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView of the app's pages that talk to the app through JavaScript objects. */
public class PGJsWebView extends WebView {

    public PGJsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
