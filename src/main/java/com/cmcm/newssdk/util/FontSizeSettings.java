/*
 * A process-wide singleton over one SharedPreferences file named after the package with an _sp
 * suffix. The font size and the image switch persist there. The two refresh flags live only in
 * memory: setNeedRefresh sets them together, and each reader clears its own, so each reader
 * rebuilds once per change. getTitleTextSize maps the stored size to an sp value.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsUISdk;

/**
 * List and detail display settings kept in the SDK preferences: the font size (1 small, 2 normal,
 * 3 large, 4 extra large), whether list rows show images, and the flags that make the news tab
 * views and fragments rebuild their pages once after a change.
 */
public class FontSizeSettings {
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_SHOW_IMAGE = "list_show_image";

    private static FontSizeSettings instance;

    /**
     * Compared by identity in getInstance to tell when a different application context arrives.
     */
    private final Context appContext;
    private final SharedPreferences prefs;
    /** Read by NewsTabView. */
    private boolean changed = false;
    /** Read by NewsTabListFragment. */
    private boolean fontSizeChanged = false;

    private FontSizeSettings(Context context) {
        appContext = appContextOf(context);
        // MODE_PRIVATE keeps the file to this app.
        prefs = appContext.getSharedPreferences(appContext.getPackageName() + "_sp", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot build two instances at once.
     */
    public static synchronized FontSizeSettings getInstance(Context context) {
        // A new application context (the process restarted its app) gets settings of its own.
        if (instance == null || instance.appContext != appContextOf(context)) {
            instance = new FontSizeSettings(context);
        }
        return instance;
    }

    private static Context appContextOf(Context context) {
        // Falls back to the given context when it has no application context.
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public int getFontSize() {
        // Returns 2 (normal) when nothing is stored.
        return prefs.getInt(KEY_FONT_SIZE, 2);
    }

    /** A new size marks the pages for a rebuild. */
    public void setFontSize(int fontSize) {
        if (fontSize != getFontSize()) {
            // commit writes synchronously, so the new size is saved before the pages are flagged.
            // Setting the current size again does nothing.
            prefs.edit().putInt(KEY_FONT_SIZE, fontSize).commit();
            setNeedRefresh(true);
        }
    }

    /** A numeric text sets the size; any text (also empty) marks the pages for a rebuild. */
    public void setFontSize(String fontSize) {
        // Text with a non-digit, such as "3a", leaves the size alone. Digit text outside 1..4 is
        // stored as given, and getTitleTextSize then falls back to 16 sp.
        if (!TextUtils.isEmpty(fontSize) && TextUtils.isDigitsOnly(fontSize)) {
            setFontSize(Integer.parseInt(fontSize));
        }
        setNeedRefresh(true);
    }

    /**
     * Sets both flags, so NewsTabView and NewsTabListFragment each see the change and clear only
     * their own.
     */
    public void setNeedRefresh(boolean needRefresh) {
        changed = needRefresh;
        fontSizeChanged = needRefresh;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isFontSizeChanged() {
        return fontSizeChanged;
    }

    public void setFontSizeChanged(boolean fontSizeChanged) {
        this.fontSizeChanged = fontSizeChanged;
    }

    /** The detail native ad switch that NewsUISdk.setDetailNativeAdEnabled writes. */
    public boolean isAdEnabled() {
        return NewsUISdk.INSTANCE.isDetailNativeAdEnabled();
    }

    public boolean isShowImage() {
        // Images are on until turned off.
        return prefs.getBoolean(KEY_SHOW_IMAGE, true);
    }

    public void setShowImage(boolean showImage) {
        prefs.edit().putBoolean(KEY_SHOW_IMAGE, showImage).commit();
        setNeedRefresh(true);
    }

    /** Text size in sp for a list row title at the saved font size. */
    public float getTitleTextSize() {
        // Example: size 3 gives 19 sp, while 2 and any unlisted value give 16 sp.
        switch (getFontSize()) {
            case 1:
                return 14f;
            case 3:
                return 19f;
            case 4:
                return 22f;
            default:
                return 16f;
        }
    }
}
