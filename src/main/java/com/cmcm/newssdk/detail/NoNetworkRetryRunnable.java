/*
 * Posted when the detail response reports an error. It shows the no-network string through
 * onNoNetwork and then reports a load failure.
 */
package com.cmcm.newssdk.detail;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.util.ResourceUtils;

class NoNetworkRetryRunnable implements Runnable {
    final DetailLoadCallback callback;

    NoNetworkRetryRunnable(DetailLoadCallback c) {
        callback = c;
    }

    @Override
    public void run() {
        callback.fragment.onNoNetwork(ResourceUtils.getString(callback.fragment.getActivity(), R.string.onews_sdk_no_network));
        DetailStats.reportLoadFailure();
    }
}
