/*
 * A ViewPager used as a named type for the news list pages in layouts; it adds no behaviour.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the news list pages under the tab strip.
 */
public class NewsViewPager extends ViewPager {

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
