/*
 * Routes an ad click to one action: launching or opening an installed app, following a deep link,
 * opening a landing page in the in-app browser, or opening the click URL, which is resolved in the
 * background when it is not already an intent URL. ResolveListener stores each resolved URL in a
 * static map keyed by click URL, so a repeat click checks that map before resolving again. Every
 * call then tracks a click event and invokes the hidden callback.
 */
package com.cmcm.orion.picks.click;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.orion.picks.PicksLoadingActivity;
import com.cmcm.orion.picks.loader.AdContext;
import com.cmcm.orion.picks.loader.AdLoadResult;
import com.cmcm.orion.picks.loader.model.PicksAd;
import com.cmcm.orion.picks.nativead.ViewHiddenCallback;
import com.cmcm.orion.picks.webview.PicksBrowser;
import com.cmcm.orion.utils.IntentUtils;
import com.cmcm.orion.utils.internal.UrlResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击事件处理类，对外暴露接口
 */
public final class ClickHandler {

    /**
     * Maps a raw click URL to the URL ResolveListener finally opened for it; static, so all ads
     * share it, and nothing here removes entries.
     */
    static HashMap<String, String> cache = new HashMap<String,String>();

    /**
     * 点击事件处理
     *  
     * @param context
     * @param posId
     * @param ad
     * @param action 用户行为的定义
     * @param extras
     * @param hiddenCallback 点击处理完成后的回调
     */
    public static void handleClick(Context context, String posId, PicksAd ad, String action, 
            Map<String, String> extras, ViewHiddenCallback hiddenCallback) {
        if (context != null) {
            AdContext adContext = new AdContext(context);
            // Branches are tried in order, so an installed app wins over a deep link or landing
            // page; the download flag only decides whether launchApp, which also gets the icon
            // URL, is used instead of openApp.
            if (ad.isAppDownload() && IntentUtils.isAppInstalled(adContext, ad.getPackageName())) {
                IntentUtils.launchApp(adContext, ad.getPackageName(), ad.getIconUrl());
            } else if (IntentUtils.isAppInstalled(adContext, ad.getPackageName())) {
                IntentUtils.openApp(adContext, ad.getPackageName());
            } else if (ad.isDeepLink()) {
                IntentUtils.openDeepLink(adContext, ad.getClickUrl());
            } else if (ad.isLandingPage()) {
                PicksBrowser.open(adContext, ad.getClickUrl());
            }else {
                String clickUrl = ad.getClickUrl();
                // An empty click URL opens nothing, but the click is still tracked below.
                if (!TextUtils.isEmpty(clickUrl)) {
                    if (IntentUtils.isIntentUrl(clickUrl)) {
                        IntentUtils.openIntentUrl(clickUrl, adContext);
                    } else {
                        String intentUrl = cache.get(clickUrl);
                        if (IntentUtils.isIntentUrl(intentUrl)) {
                            IntentUtils.openIntentUrl(intentUrl, adContext);
                        } else {
                            // The loading screen is shown before resolution starts;
                            // ResolveListener opens the result later.
                            PicksLoadingActivity.show(adContext);
                            new UrlResolver(clickUrl, new ResolveListener(adContext, ad, posId, clickUrl)).resolve();
                        }
                    }
                }
            }
        }
        // Tracking and the hidden callback run even when context is null; hiddenCallback must
        // not be null.
        AdLoadResult.track("click", ad, posId, action, extras);
        hiddenCallback.onViewHidden();
    }
    
    /**
     * Asks PicksLoadingActivity to prepare, then returns its static ready flag; ResolveListener
     * calls this and ignores the result.
     */
    public static boolean isLaunchReady(Context context) {
        PicksLoadingActivity.prepare(context);
        return PicksLoadingActivity.ready;
    }
}
