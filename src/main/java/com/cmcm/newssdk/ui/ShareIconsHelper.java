/*
 * Sets the visibility of the icon row it is given; any View visibility constant can be passed.
 */
package com.cmcm.newssdk.ui;

import android.widget.LinearLayout;

/**
 * Hides the row of share icons while its icons are chosen, and shows it afterwards.
 */
public class ShareIconsHelper {
    public void setIconsVisibility(LinearLayout iconsView, int visibility) {
        iconsView.setVisibility(visibility);
    }
}
