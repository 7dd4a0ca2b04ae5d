/*
 * Selects the small size (1) when its row is clicked: stores it in the builder, ticks its icon,
 * notifies the SDK and reports statistics; it is saved only on dismissal.
 */
package com.cmcm.newssdk.ui.widget;

import android.view.View;

import com.cmcm.newssdk.onews.event.DetailStats;

/** small font click */
class SmallFontClickListener implements View.OnClickListener {

    final FontSizeDialogBuilder owner;

    SmallFontClickListener(FontSizeDialogBuilder dialogBuilder) {
        owner = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        owner.fontSize = 1;
        owner.updateRadioIcons(owner.context, owner.fontSize);
        owner.notifyFontSizeChanged(owner.fontSize);
        DetailStats.reportFontSize(owner.fontSize);
    }
}
