/*
 * Turns touch-down and touch-up events from the detail WebView into shown and hidden states on the
 * pool. Each change is reported once through DetailCallbacks.
 */
package com.cmcm.newssdk.util.template;

import com.cmcm.newssdk.onews.detail.DetailCallbacks;
import com.cmcm.newssdk.ui.OnDetailWebviewTouchListener;

class DetailVisibilityListener implements OnDetailWebviewTouchListener {
    final WebViewPool pool;

    DetailVisibilityListener( WebViewPool pool ) {
        this.pool = pool;
    }

    @Override
    public void onTouchDown() {
        // Repeated touch-downs report 1 only once, until a touch-up or resetState changes the
        // state.
        if( pool.STATE_SHOWN != pool.state ) {
            DetailCallbacks.onTouchStateChanged(1);
            pool.state = pool.STATE_SHOWN;
        }
    }

    @Override
    public void onTouchUp() {
        if( pool.STATE_HIDDEN != pool.state ) {
            DetailCallbacks.onTouchStateChanged(2);
            pool.state = pool.STATE_HIDDEN;
        }
    }

    @Override
    public void onTouchCancel() {

    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onScrollEnd() {

    }
}
