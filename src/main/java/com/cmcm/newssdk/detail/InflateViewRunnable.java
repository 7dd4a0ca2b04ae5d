/*
 * Inflates the fragment's views with an inflater taken from its activity. It does nothing if the
 * fragment has no activity when it runs.
 */
package com.cmcm.newssdk.detail;

import android.view.LayoutInflater;

class InflateViewRunnable implements Runnable {
    final NewsOnePageDetailFragment fragment;

    InflateViewRunnable(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.inflateViews(LayoutInflater.from(fragment.getActivity()));
        }
    }
}
