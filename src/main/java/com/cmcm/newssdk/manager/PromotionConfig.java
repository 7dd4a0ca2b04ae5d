/*
 * Reads three integer promotion settings from one DMC group through DmcConfig, passing 3 as each
 * default. Each call goes through DmcConfig.getInstance, so the first call may create DmcConfig
 * and initialise DmcClient with the given Context.
 */
package com.cmcm.newssdk.manager;

import android.content.Context;

public class PromotionConfig {

    private static final String GROUP_NAME = "external_css_nrpromotion";
    private static final String NATIVE_LIST_PAGE_KEY = "nrnative_listpage";
    private static final String DEEPLINK_LIST_PAGE_KEY = "nrdeeplink_listpage";
    private static final String DEEPLINK_DETAIL_PAGE_KEY = "nrdeeplink_detailedpage";
    private static final int DEFAULT_VALUE = 3;

    public static int getNrNativeListPage(Context context) {
        return DmcConfig.getInstance(context).getInt(GROUP_NAME, NATIVE_LIST_PAGE_KEY, DEFAULT_VALUE);
    }

    public static int getNrDeeplinkListPage(Context context) {
        return DmcConfig.getInstance(context).getInt(GROUP_NAME, DEEPLINK_LIST_PAGE_KEY, DEFAULT_VALUE);
    }

    public static int getNrDeeplinkDetailPage(Context context) {
        return DmcConfig.getInstance(context).getInt(GROUP_NAME, DEEPLINK_DETAIL_PAGE_KEY, DEFAULT_VALUE);
    }
}
