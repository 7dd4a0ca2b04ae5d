/*
 * When the back key is released while the font dialog is open, reports the font size stored in
 * FontSizeSettings to the detail statistics, then lets the key through.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.util.FontSizeSettings;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final FontSizeDialogBuilder owner;

    BackKeyListener(FontSizeDialogBuilder fontSizeDialogBuilder) {
        owner = fontSizeDialogBuilder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back is handled, so one press reports once rather than on both down
        // and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Logger.debug("dialog---->come on!");
            DetailStats.reportFontSize(FontSizeSettings.getInstance(owner.context).getFontSize());
        }

        // Returning false leaves the key unconsumed, so the dialog still handles back and closes
        // as usual.
        return false;
    }

}
