/*
 * Puts a list and a floating bar in one frame and gives the list's scrolling to a ScrollListener
 * that holds this view. The bar is shown and hidden by fading its alpha, through hideBar, showBar
 * and onScrollStopped.
 */
package com.cmcm.newssdk.detail;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.cmcm.newssdk.callback.VisibilityCallback;

/**
 * A list-based detail view with a floating bar: ScrollListener hides the bar while the list
 * moves down and shows it again after a long way back up.
 */
public class DetailView extends FrameLayout {
    /** Receives the list's scrolling once the view is ready. */
    public interface ScrollCallbacks {
        void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    int scrollBase;
    boolean isReady;
    ScrollCallbacks scrollCallbacks;
    VisibilityCallback visibilityCallback;
    View floatingBar;

    public DetailView(Context context, AbsListView list, View floatingBar, VisibilityCallback visibilityCallback) {
        super(context);
        this.floatingBar = floatingBar;
        this.visibilityCallback = visibilityCallback;
        // Set before the list is added, so no scroll goes unobserved.
        list.setOnScrollListener(new ScrollListener(this));
        addView(list);
        // Added after the list, so the frame draws the bar on top of it.
        addView(floatingBar);
    }

    void onScrollStopped() {
        // After scrolling stops, the bar always fades back in over 200 ms.
        showBar(200L);
    }

    void hideBar(long duration) {
        // Only the alpha changes: the bar keeps its place in the layout and still receives touches
        // while invisible.
        floatingBar.animate().alpha(0f).setDuration(duration);
    }

    void showBar(long duration) {
        floatingBar.animate().alpha(1f).setDuration(duration);
    }
}
