/*
 * A thin wrapper over CircularProgressDrawable whose size is whatever setGeometry last set.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * Spinning material arc drawn by the support library's CircularProgressDrawable, sized in pixels
 * by MareriaProgressBar.
 */
public class MareriaProgressDrawable extends CircularProgressDrawable {

    public MareriaProgressDrawable(Context context, View parent) {
        super(context);
        // The parent view is the drawable's callback, so it is asked to redraw while the arc
        // animates.
        setCallback(parent);
    }

    public void setColors(int[] colors) {
        setColorSchemeColors(colors);
    }

    public void setGeometry(int width, int height, int innerRadius, int strokeWidth, int arrowWidth,
                            int arrowHeight) {
        // Bounds start at 0,0, so the arc is drawn in a width-by-height box at the top left.
        setBounds(0, 0, width, height);
        setCenterRadius(innerRadius);
        setStrokeWidth(strokeWidth);
        setArrowDimensions(arrowWidth, arrowHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size follows the bounds, which are empty until setBounds is called, so it
        // is 0 by 0 before setGeometry.
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }
}
