/*
 * Posted after an exception while handling the detail response. It shows the no-network string but
 * reports nothing, because the caller has already reported the failure.
 */
package com.cmcm.newssdk.detail;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.util.ResourceUtils;

class NoNetworkToastRunnable implements Runnable {
    final DetailLoadCallback callback;

    NoNetworkToastRunnable(DetailLoadCallback c) {
        callback = c;
    }

    @Override
    public void run() {
        callback.fragment.onNoNetwork(ResourceUtils.getString(callback.fragment.getActivity(), R.string.onews_sdk_no_network));
    }
}
