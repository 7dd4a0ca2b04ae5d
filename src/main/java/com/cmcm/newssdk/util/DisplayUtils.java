package com.cmcm.newssdk.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.NewsSdk;

import java.util.Locale;

/**
 * Scale factors compare the screen, in dip, against a 360x640 dip reference.
 */
public class DisplayUtils {
    public static Float heightScale;
    public static Float widthScale;

    /**
     * Converts the given value according to the given unit.
     *
     * @param unit   {@link android.util.TypedValue#COMPLEX_UNIT_DIP COMPLEX_UNIT_DIP} or
     *               {@link android.util.TypedValue#COMPLEX_UNIT_SP COMPLEX_UNIT_SP} to convert to pixels,
     *               6 for pixels to dip, 7 for pixels to sp,
     *               8 for dip scaled by the height scale, 9 for a value scaled by the height scale,
     *               10 for dip scaled by the width scale.
     * @param value  The value to apply the unit to.
     * @param metrics The display metrics to compute from.
     * @return the converted value, or 0 for an unknown unit
     */
    private static float toPixels(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_DIP:
            case TypedValue.COMPLEX_UNIT_SP:
                return TypedValue.applyDimension(unit, value, metrics);
            case 6:
                return value / metrics.density;
            case 7:
                return value / metrics.scaledDensity;
            case 8:
                // Example: with a height scale of 1.5 and density 2, a value of 10 becomes 15 dip,
                // then 30 px.
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getHeightScale() * value, metrics);
            case 9:
                return getHeightScale() * value;
            case 10:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getWidthScale() * value, metrics);
        }
        return 0.0f;
    }


    public static float getWidthScale() {
        if (widthScale == null) {
            // Example: 1080 px wide at density 3 gives 2*1080/(720*3) = 1.0. The value is cached,
            // so later metric changes are ignored unless the field is reset to null.
            widthScale = 2 * DisplayUtils.getScreenWidth() / (720 * DisplayUtils.getDensity());
        }

        return widthScale;
    }

    public static int dipToPx(int unitOfDip) {
        // The cast truncates toward zero: 3 dip at density 1.5 is 4.5 px and returns 4.
        float toPixels = toPixels(TypedValue.COMPLEX_UNIT_DIP, unitOfDip, NewsSdk.INSTAMCE.getAppContext().getResources().getDisplayMetrics());
        return (int) toPixels;
    }

    /** 设置view大小
     *
     * @param view  View
     * @param width 宽度  不改变宽度，请传 -3
     * @param height 高度 不改变高度，请传 -3
     */
    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
        if (viewLayoutParams == null) {
           return;
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so -3 is the value left free to mean "keep
        // as is".
        if (width != -3) {
            viewLayoutParams.width = width;
        }
        if (height != -3) {
            viewLayoutParams.height = height;
        }
        view.setLayoutParams(viewLayoutParams);
    }


    /**  设置view的margin
     * 根据布局类型，自动计算
     * @param view  View
     * @param left 左边距  距离左边距不改变，请传 -3
     * @param top 上边距 距离上边距不改变，请传 -3
     * @param right 右边距  距离右边距不改变，请传 -3
     * @param bottom 下边距 距离下边距不改变，请传 -3
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
        if (viewLayoutParams == null) {
            return;
        }
        // Only these three layout param types get margins. Any other type, including other
        // MarginLayoutParams subclasses, is left untouched without an error.
        if (viewLayoutParams instanceof RelativeLayout.LayoutParams) {
            applyMargins(view, (RelativeLayout.LayoutParams) viewLayoutParams, left, top, right, bottom);
        } else if (viewLayoutParams instanceof LinearLayout.LayoutParams) {
            applyMargins(view, (LinearLayout.LayoutParams) viewLayoutParams, left, top, right, bottom);
        } else if (viewLayoutParams instanceof FrameLayout.LayoutParams) {
            applyMargins(view, (FrameLayout.LayoutParams) viewLayoutParams, left, top, right, bottom);
        }
    }




    private static void applyMargins(View view, ViewGroup.MarginLayoutParams marginLayoutParams,
                                                                                                    int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        if (left != -3) {
            marginLayoutParams.leftMargin = left;
        }
        if (top != -3) {
            marginLayoutParams.topMargin = top;
        }
        if (right != -3) {
            marginLayoutParams.rightMargin = right;
        }

        if (bottom != -3) {
            marginLayoutParams.bottomMargin = bottom;
        }
        // setLayoutParams is called again so the view re-lays out with the new margins.
        view.setLayoutParams(marginLayoutParams);
    }


    public static boolean isDefaultLocaleRtl() {
        return isRtlLocale(Locale.getDefault());
    }

    public static boolean isRtlLocale(Locale locale) {
       // Only the first character of the display name is tested; 1 and 2 are the right-to-left and
       // Arabic right-to-left directionality values. A locale with an empty display name throws
       // from charAt(0).
       byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
       return directionality == 1 || directionality == 2;
    }


    public static float getHeightScale() {
        if (heightScale == null) {
            // Example: 1920 px tall at density 3 gives 2*1920/(1280*3) = 1.0. The value is cached
            // in the same way as the width scale.
            heightScale = 2 * DisplayUtils.getScreenHeight() / (1280 * DisplayUtils.getDensity());
        }

        return heightScale;
    }

    public static int getScreenHeight() {
        return NewsSdk.INSTAMCE.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return NewsSdk.INSTAMCE.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity() {
        return NewsSdk.INSTAMCE.getAppContext().getResources().getDisplayMetrics().density;
    }


}
