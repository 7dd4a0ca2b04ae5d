/*
 * Adds nothing to ViewAnimator. The two constructors allow creation from code and from layout XML.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * ViewAnimator that shows one of its children at a time, for the news list containers.
 */
public class CmViewAnimator extends ViewAnimator {

    public CmViewAnimator(Context context) {
        super(context);
    }

    public CmViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
