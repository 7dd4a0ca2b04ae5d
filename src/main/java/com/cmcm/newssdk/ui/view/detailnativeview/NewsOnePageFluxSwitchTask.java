/*
 * Timeout task that replaces a flux detail view with a native NewsOnePageDetailView when reading
 * progress is still below the configured threshold. It stops the flux view's loading, swaps it on
 * the NewsDetailViewManager stack for a new view that carries the same news, scenario, source,
 * action bar and listener, and reports the timeout. Any exception ends the run silently, and steps
 * already done stay done.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;


import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.manager.NewsDetailViewManager;
import com.cmcm.newssdk.onews.model.NewsTypeCodes;
import com.cmcm.newssdk.onews.report.detail.NewsReporter;

class NewsOnePageFluxSwitchTask implements Runnable {

    final NewsOnePageFluxDetailView view;

    NewsOnePageFluxSwitchTask(NewsOnePageFluxDetailView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // The check against the "default" config's threshold is a strict less-than: with a
            // threshold of 50, progress 49 switches views and progress 50 leaves the flux view in
            // place.
            if (view.readProgress < NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().getConfig("default").getThreshold()) {
                view.isLoading = false;
                // Once hasLoaded is set, the flux chrome client and web view client stop reporting
                // stats.
                view.hasLoaded = true;
                // 切换视图
                if (1 < NewsDetailViewManager.getInstance(view.context).getViewCount()) {
                    NewsDetailViewManager.getInstance(view.context).popView();
                } else {
                    NewsDetailViewManager.getInstance(view.context).popAll();
                }
                view.news.setDisplayType(NewsTypeCodes.codeOf(2));
                NewsOnePageDetailView newDetailView = new NewsOnePageDetailView(view.context, view.news, view.scenario, view.sourceType, view.extraInfo, view.fromPage);
                newDetailView.setActionBar(view.actionBar);
                newDetailView.setNativeViewListener(view.nativeViewListener);

                NewsDetailViewManager.getInstance(view.context).pushView(newDetailView);

                // Source types 55 and 56 include extraInfo in the timeout report; every other type
                // reports without it.
                if (view.sourceType == 55) {
                    NewsReporter.reportTimeout(view.news, view.scenario, view.extraInfo, view.timeoutMillis + "");
                } else if (view.sourceType == 56) {
                    NewsReporter.reportTimeout(view.news, view.scenario, view.extraInfo, view.timeoutMillis + "");
                } else {
                    NewsReporter.reportTimeout(view.news, view.scenario, view.timeoutMillis + "");
                }
            }

        } catch (Exception e) {

        }
    }
}
