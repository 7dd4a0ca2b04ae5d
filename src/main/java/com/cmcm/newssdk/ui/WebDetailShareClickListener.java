/*
 * Share button handler for the web view detail activity that shares the stored newsUrl under the
 * localized share title.
 */
package com.cmcm.newssdk.ui;

import android.view.View;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.log.Logger;

class WebDetailShareClickListener implements View.OnClickListener {
final NewsWebViewDetailActivity activity;

WebDetailShareClickListener(NewsWebViewDetailActivity owner) {
this.activity = owner;
}

@Override
public void onClick(View view) {
this.activity.scrollCount = 1;
// The static isBackFromDetail flag is set before sharing, so repeat taps skip sharing while it
// stays set; a null newsItem also skips it.
if (!NewsWebViewDetailActivity.isBackFromDetail && this.activity.newsItem != null) {
NewsWebViewDetailActivity.isBackFromDetail = true;
String title = this.activity.getResources().getString(R.string.onews_sdk_share_title);
Logger.debug("shareUrl==" + this.activity.newsUrl);
this.activity.shareText(this.activity.newsUrl, title);
}
}
}
