/*
 * Click listener that opens the app for the user's activity and records an action against the news
 * the fragment holds.
 */
package com.cmcm.newssdk.detail;

import android.view.View;

import com.cmcm.newssdk.onews.report.action.ActionReporter;
import com.cmcm.newssdk.util.AppUtils;

class OpenNrAppClickListener implements View.OnClickListener {
    final NewsOnePageDetailFragment fragment;

    OpenNrAppClickListener(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // Opens the app and then reports action 4 for the current news.
        AppUtils.openApp(fragment.getActivity());
        // fragment.news is read at click time, so the report names the article shown when the user
        // tapped.
        ActionReporter.reportAction(fragment.getActivity(), 4, fragment.news);
    }
}
