/*
 * Builds a single text line of device model, brand, SDK level and default locale, joined with
 * semicolons.
 */
package com.cmcm.newssdk.onews.env;

import android.os.Build;

import java.util.Locale;

/**
 * The device environment attached to a bad-URL report.
 */
public class EnvironmentInfo {
    /**
     * The locale is read on every call, so a locale change shows up in the next report.
     */
    public String describe() {
        return "model=" + Build.MODEL + ";brand=" + Build.BRAND + ";sdk=" + Build.VERSION.SDK_INT
                + ";locale=" + Locale.getDefault();
    }
}
