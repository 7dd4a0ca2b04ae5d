/*
 * Runs once the web detail page's timeout expires. If the reader has not yet reached the
 * configured minimum read time, it marks the fragment inactive and reopens the same news item in a
 * native detail activity. It then reports the timeout and closes the current activity with no
 * animation. It reads and writes package-private fields that the fragment and its web callbacks
 * share.
 */
package com.cmcm.newssdk.detail;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.report.detail.NewsReporter;
import com.cmcm.newssdk.onews.model.NewsTypeCodes;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;

class DetailTimeoutRunnable implements Runnable {
    final NewsWebViewDetailFragment fragment;
    DetailTimeoutRunnable(NewsWebViewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // readTime changes only when a ReadTimeEvent matches the loaded URL, so if none
            // arrived it stays 0 and any positive minimum triggers the switch. Any exception, such
            // as a missing default config or a null activity, is swallowed and nothing happens.
            if(fragment.readTime < NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().getConfig("default").getMinReadTime()){
                fragment.isActive = false;
                // Setting isOpeningDetail stops the chrome and web view clients from reporting
                // progress, finished pages and link clicks for the page being left.
                fragment.isOpeningDetail = true ;
                fragment.news.setDisplayType(NewsTypeCodes.codeOf(2));
                // Only bit 0x10000 of the host's custom intent flag is passed on; e.g. a flag of
                // 0x10010 gives 0x10000, and 0x10 gives 0.
                NewsOnePageDetailActivity.startDetailWithFlags(fragment.getActivity(),fragment.news,fragment.scenario,
                        fragment.fromSource, NewsUISdk.INSTAMCE.getCustomIntentFlag() & 0x10000);
                // Sources 55 and 56 also report the related content id, and both branches make the
                // same call.
                if(fragment.fromSource == 55){
                    NewsReporter.reportTimeout(fragment.news,fragment.scenario,fragment.relatedContentId,fragment.timeoutMillis+"") ;
                }else if(fragment.fromSource == 56){
                    NewsReporter.reportTimeout(fragment.news,fragment.scenario,fragment.relatedContentId,fragment.timeoutMillis+"") ;
                }else {
                    NewsReporter.reportTimeout(fragment.news,fragment.scenario,fragment.timeoutMillis+"") ;
                }
                fragment.getActivity().finish();
                fragment.getActivity().overridePendingTransition(0,0) ;
            }
        }catch (Exception e){}
    }
}
