/*
 * Used as prepare(uri, force).start(): prepare stores the target and returns this, and start
 * chooses between the in-app WebViewActivity and an ACTION_VIEW intent. Both paths go through
 * startActivity, which reports success instead of throwing.
 */
package us.renbenix.interaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import us.renbenix.camera360family.webview.WebViewActivity;

/**
 * Opens the URI of an ad or a page: in the in-app browser when asked (or when no app takes an http link),
 * otherwise through the app that handles it (store for market: and store links, the browser for http).
 */
public class InteractionHandler {

    private final Context context;
    private String uri;
    private boolean forceInnerBrowser;

    public InteractionHandler(Context context) {
        this.context = context;
    }

    public InteractionHandler prepare(String uri, boolean forceInnerBrowser) {
        this.uri = uri;
        this.forceInnerBrowser = forceInnerBrowser;
        return this;
    }

    public void start() {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        // Only http and https count as web, and the prefix test is case-sensitive; any other
        // scheme never falls back to the in-app browser.
        boolean web = uri.startsWith("http://") || uri.startsWith("https://");
        Intent inner = new Intent(context, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, uri);
        if (web && forceInnerBrowser) {
            startActivity(inner);
        } else if (!startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))) && web) {
            startActivity(inner);
        }
    }

    private boolean startActivity(Intent intent) {
        // Only a non-Activity context needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
