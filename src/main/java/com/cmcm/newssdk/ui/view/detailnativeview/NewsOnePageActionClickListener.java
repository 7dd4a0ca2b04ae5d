/*
 * Click listener that, on any click, first prepares through AppUtils with the detail view's
 * context and then reports action code 4 for that view's news item.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.view.View;

import com.cmcm.newssdk.onews.report.action.ActionReporter;
import com.cmcm.newssdk.util.AppUtils;

class NewsOnePageActionClickListener implements View.OnClickListener {

    final NewsOnePageDetailView view;

    NewsOnePageActionClickListener(NewsOnePageDetailView onePageDetailView) {
        view = onePageDetailView;
    }

    @Override
    public void onClick(View v) {
        AppUtils.prepare(view.context);
        ActionReporter.reportAction(view.context, 4, view.news);
    }
}
