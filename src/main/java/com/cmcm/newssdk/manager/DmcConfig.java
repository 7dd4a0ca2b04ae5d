/*
 * Process-wide wrapper around the DmcClient singleton. Creating it initialises DmcClient with a
 * DmcCallback. After that, each typed getter, clearValue and reportEvent delegates straight to
 * DmcClient. getInstance has to run before the getters are relied on, since only the constructor
 * performs the init.
 */
package com.cmcm.newssdk.manager;

import android.content.Context;

import com.cmcm.dmc.sdk.DmcClient;

import java.util.Map;

public class DmcConfig {

    public static final String UPDATE_ACTION = "com.cmplay.activesdk.cloud_cfg.update";
    private static DmcConfig instance;
    /**
     * Static, so the flag is shared process-wide. It is only stored here and is not passed to
     * DmcClient.
     */
    private static boolean enabled;
    private Context context;

    private DmcConfig(Context context) {
        registerCallback(context);
        this.context = context;
    }

    /**
     * The Context is used only on the first call; later calls return the existing instance
     * whatever they pass.
     */
    public static DmcConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (DmcConfig.class) {
                if (instance == null) {
                    instance = new DmcConfig(context);
                }
            }
        }
        return instance;
    }

    private void registerCallback(Context context) {
        DmcClient.getInstance().init(context, 0, null, new DmcCallback(this));
    }

    public double getDouble(String configKey, String paramName, double defaultValue) {
        return DmcClient.getInstance().getDouble(configKey, paramName, defaultValue);
    }

    public int getInt(String configKey, String paramName, int defaultValue) {
        return DmcClient.getInstance().getInt(configKey, paramName, defaultValue);
    }

    public long getLong(String configKey, String paramName, long defaultValue) {
        return DmcClient.getInstance().getLong(configKey, paramName, defaultValue);
    }

    public String getString(String configKey, String paramName, String defaultValue) {
        return DmcClient.getInstance().getString(configKey, paramName, defaultValue);
    }

    public void clearValue(String product, String channel) {
        DmcClient.getInstance().clearValue(product, channel);
    }

    public void reportEvent(String action, Map<String, String> report) {
        DmcClient.getInstance().reportEvent(action, report);
    }

    /**
     * Affects only isEnabled here; DmcCallback.isEnabled reports true regardless.
     */
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean getBoolean(String group, String key, boolean defaultValue) {
        return DmcClient.getInstance().getBoolean(group, key, defaultValue);
    }
}
