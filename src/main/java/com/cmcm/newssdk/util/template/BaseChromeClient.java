/*
 * WebChromeClient that keeps the owning WebViewPool for subclasses to reach.
 */
package com.cmcm.newssdk.util.template;

import android.webkit.WebChromeClient;

class BaseChromeClient extends WebChromeClient {
    final WebViewPool pool;

    BaseChromeClient( WebViewPool pool ) {
        super();

        this.pool = pool;
    }
}
