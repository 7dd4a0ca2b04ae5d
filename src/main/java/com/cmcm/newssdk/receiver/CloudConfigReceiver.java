/*
 * On the cloud config update broadcast, logs the event and enables the DmcConfig instance obtained
 * for the application context, not the receiver's own context.
 */
package com.cmcm.newssdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.newssdk.manager.DmcConfig;
import com.cmcm.newssdk.onews.log.Logger;

/**
 * Told when the cloud config was updated ({@link DmcConfig#UPDATE_ACTION}): makes sure the cloud
 * config client is set up, so that later reads get the new values.
 */
public class CloudConfigReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("cloud config updated");
		DmcConfig.getInstance(context.getApplicationContext()).setEnabled(true);
	}
}
