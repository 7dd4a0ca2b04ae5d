/*
 * Share button handler that records operation 1, shares the news item's share link under the
 * localized share title, and reports the detail view.
 */
package com.cmcm.newssdk.ui;

import android.view.View;

import com.cmcm.newssdk.R;

class OnePageShareClickListener implements View.OnClickListener {
final NewsOnePageDetailActivity activity;

OnePageShareClickListener(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void onClick(View view) {
this.activity.mOperation = 1;
// The static mPaused flag is set before sharing, so repeat taps skip sharing while it stays set;
// reportDetailShow runs either way.
if (!NewsOnePageDetailActivity.mPaused && this.activity.mNews != null) {
NewsOnePageDetailActivity.mPaused = true;

// 转发
String shareUrl = this.activity.mNews.getShareLink();
String title = this.activity.getResources().getString(R.string.onews_sdk_share_title);
this.activity.shareText(shareUrl, title);
}
this.activity.reportDetailShow();
}
}
