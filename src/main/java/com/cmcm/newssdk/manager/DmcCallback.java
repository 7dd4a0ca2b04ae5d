/*
 * DmcClient init callback that returns values unchanged and always reports enabled. It ignores the
 * passed defaults and takes the "test" or "prod" environment and the debug flag from Logger.DEBUG.
 */
package com.cmcm.newssdk.manager;

import com.cmcm.dmc.sdk.DmcInitCallback;
import com.cmcm.newssdk.onews.log.Logger;

class DmcCallback implements DmcInitCallback {
    final DmcConfig config;

    DmcCallback(DmcConfig dmcConfig) {
        config = dmcConfig;
    }

    @Override
    public int adjustValue(int value) {
        return value;
    }

    @Override
    public String getEnvironment(String defaultEnvironment) {
        return Logger.DEBUG ? "test" : "prod";
    }

    @Override
    public boolean isEnabled(boolean defaultValue) {
        return true;
    }

    @Override
    public boolean isDebug(boolean defaultValue) {
        return Logger.DEBUG;
    }
}
