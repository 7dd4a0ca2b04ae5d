/*
 * Reads device and app facts: the SDK's news language, the device's android_id setting, and
 * whether a package is installed and enabled. Each method returns an empty string or false rather
 * than throwing.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;

public class SystemUtils {

    public static String getLanguage() {
        String language = NewsSdk.INSTAMCE.getONewsLanguage();
        // A null or empty language becomes "", so callers never get null.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        return language;
    }

    public static String getAndroidId(Context context) {
        String ret = "";
        try {
            // Any exception, including one from a null context, yields "".
            ret = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception ex) {
            ret = "";
        }
        return ret;
    }

    /**
     * Returns whether the given package is installed and enabled.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        boolean isInstall = false;
        // A null context or package name returns false without a lookup.
        if (context != null && packageName != null) {
            try {
                // A missing package throws NameNotFoundException, which is caught below, so the
                // result stays false.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
                if (packageInfo == null) {
                    return false;
                }
                if (packageInfo.applicationInfo == null) {
                    return false;
                }

                isInstall = packageInfo.applicationInfo.enabled;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isInstall;
    }
}
