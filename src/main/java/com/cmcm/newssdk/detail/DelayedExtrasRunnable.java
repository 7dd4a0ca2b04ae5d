/*
 * Once posted with a delay, tells the detail page that its ad slot may be filled, unless the
 * fragment has since left its activity.
 */
package com.cmcm.newssdk.detail;

import com.cmcm.newssdk.onews.event.ReadyEvent;

/**
 * Runs two seconds after the page showed its extras and tells it the ad slot may be filled.
 */
class DelayedExtrasRunnable implements Runnable {
    final NewsOnePageDetailFragment fragment;

    DelayedExtrasRunnable(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // A null activity means the fragment is detached, and then no event is posted.
        if (fragment.getActivity() != null) {
            new ReadyEvent().post();
        }
    }
}
