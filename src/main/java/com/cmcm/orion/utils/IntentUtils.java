package com.cmcm.orion.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens apps and links for ad clicks. Every intent gets FLAG_ACTIVITY_NEW_TASK, since the context
 * need not be an Activity.
 */
public final class IntentUtils {

    private static final String TAG = "OrionIntent";

    private IntentUtils() {
    }

    /**
     * True only when the package manager knows packageName; an empty or null name gives false
     * without asking it.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the installed app an app ad advertises.
     */
    public static void launchApp(Context context, String packageName, String iconUrl) {
        // The icon url is only logged; the launch depends on the package alone.
        Logger.debug(TAG, "launch " + packageName + " icon " + iconUrl);
        openApp(context, packageName);
    }

    /**
     * Starts the launcher activity of an installed package; false if it has none.
     */
    public static boolean openApp(Context context, String packageName) {
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher activity, and that short-circuits to false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && start(context, intent);
    }

    public static boolean openDeepLink(Context context, String url) {
        // An empty or null url gives false before Uri.parse is reached.
        return !TextUtils.isEmpty(url) && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A url that an app, not a web page, handles: market:// or intent:. Null gives false.
     */
    public static boolean isIntentUrl(String url) {
        return url != null && (url.startsWith("market://") || url.startsWith("intent:"));
    }

    public static boolean openIntentUrl(String url, Context context) {
        try {
            Intent intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return start(context, intent);
        } catch (Exception e) {
            Logger.debug(TAG, "bad intent url " + url);
            return false;
        }
    }

    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any exception, such as ActivityNotFoundException when no app handles the intent, is
            // logged and reported as false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.debug(TAG, "cannot open " + intent + ": " + e);
            return false;
        }
    }
}
