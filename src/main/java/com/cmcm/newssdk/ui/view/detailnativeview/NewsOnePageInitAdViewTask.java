/*
 * Runnable that writes a log line and then fills the detail view's ad area, using a LayoutInflater
 * built from that view's context.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.view.LayoutInflater;

import com.cmcm.newssdk.onews.log.Logger;

class NewsOnePageInitAdViewTask implements Runnable {

    final NewsOnePageDetailView view;

    NewsOnePageInitAdViewTask(NewsOnePageDetailView onePageDetailView) {
        view = onePageDetailView;
    }

    @Override
    public void run() {
        Logger.log("NewsOnePageDetailView", "onEventInUiThread , initAdView ===================");
        view.fillAdArea(LayoutInflater.from(view.context));
    }
}
