/*
 * Theme helpers built on the application context's resources. They look up colors and drawables,
 * switch the resources' night-mode configuration, and set dark status-bar icons through vendor
 * window flags found by reflection. applyUiMode compares the wanted night mode with the current
 * configuration and calls setUiMode only when the two differ. Both status-bar methods return true
 * only when every reflective step succeeds.
 */
package com.cmcm.newssdk.theme;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.Window;
import android.view.WindowManager;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ThemeUtils {
    /**
     * Reads from the same application-context resources that setUiMode updates.
     */
    public static int getColor(@ColorRes int id) {
        return NewsSdk.INSTAMCE.getAppContext().getResources().getColor(id);
    }

    public static void applyUiMode() {

        // Returns at once on API level 23 and below, so the configuration is switched only on
        // Android N and later.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return;
        }
        boolean isNightMode = NewsUISdk.INSTANCE.isEnableDefineMode();
        // Keeps only the night bits of uiMode. An undefined night setting matches neither case
        // below, so it always leads to setUiMode.
        int flag = NewsSdk.INSTAMCE.getAppContext().getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK;
         if ((isNightMode
            && flag == Configuration.UI_MODE_NIGHT_YES)
            || (!isNightMode && flag == Configuration.UI_MODE_NIGHT_NO)) {
            return;
        }
        setUiMode(isNightMode);
    }

    public static void setUiMode(boolean isNightMode) {
        Resources resources = NewsSdk.INSTAMCE.getAppContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Only the night bits change; the UI type bits are kept.
        if (isNightMode) {
            configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        } else {
            configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_NO;
        }
        // A copy of the configuration is changed and pushed back with the current display metrics,
        // so the resources see the change and drop the drawables cached in the other mode.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Reads the flag value by reflection from a vendor LayoutParams class, then calls the window's
     * setExtraFlags with that flag as the second argument. The first argument is the flag when
     * dark and 0 otherwise. Any reflective failure leaves the result false.
     */
    public static boolean setMiuiStatusBarDark(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        Class clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(activity.getWindow(),dark?darkModeFlag:0, darkModeFlag);
            result = true;
        }catch (Exception e){
        }
        return result;
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return NewsSdk.INSTAMCE.getAppContext().getResources().getDrawable(id);
    }

    /**
     * Returns false for a null activity. Otherwise it reads the flag bit and the attributes' flag
     * word by reflection, sets or clears the bit, writes the word back and reapplies the
     * attributes to the window.
     */
    public static boolean setMeizuStatusBarDark(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                  .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                  .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Example: with bit 0x200 and value 0x201, dark leaves 0x201 and light gives
                // 0x001; the other bits are kept either way.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
