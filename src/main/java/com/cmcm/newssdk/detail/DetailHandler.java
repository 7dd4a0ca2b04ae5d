/*
 * Runs detail-page UI work for a NewsOnePageDetailFragment on the looper of the thread that
 * creates the handler. Message 1002 carries a related-news list to show. Message 1003 loads the
 * attachment when there is one and then refreshes the ad.
 */
package com.cmcm.newssdk.detail;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.NewsItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class DetailHandler extends Handler {

    final NewsOnePageDetailFragment fragment;
    /**
     * Only this weak reference decides whether a message is handled, but case 1003 then works
     * through the strong field.
     */
    private final WeakReference<NewsOnePageDetailFragment> fragmentRef;

    public DetailHandler(NewsOnePageDetailFragment f, NewsOnePageDetailFragment weakFragment) {
        fragment = f;
        fragmentRef = new WeakReference<NewsOnePageDetailFragment>(weakFragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the weakly held fragment is collected, every message is skipped except for the call
        // to the superclass.
        final NewsOnePageDetailFragment weakFragment = fragmentRef.get();
        if (weakFragment != null) {
            switch (msg.what) {
                case 1002:
                    if (msg.obj != null) {
                        weakFragment.showRelatedNews((List<NewsItem>) msg.obj);
                    }
                    break;
                case 1003:
                    // The attachment is loaded only when the news has a non-empty attachment, but
                    // refreshAd runs in both cases.
                    if (!TextUtils.isEmpty(fragment.news.getAttachment())) {
                        fragment.detailHelper.loadAttachment();
                    }
                    fragment.refreshAd();
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
