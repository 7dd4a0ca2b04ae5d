package com.cmcm.newssdk.ui;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Holds the intent for a deferred check; a null intent is tolerated.
 */
class IntentTabRunnable implements Runnable {
final NewsBaseActivity activity;
final Intent intent;

IntentTabRunnable(NewsBaseActivity owner, Intent packet) {
this.activity = owner;
this.intent = packet;
}

@Override
public void run() {
// The tab extra is only checked here; nothing is done with it.
if (this.intent != null && !TextUtils.isEmpty(this.intent.getStringExtra(":tab_infoc_table"))) {
}
}
}
