/*
 * Saves the builder's selected font size into FontSizeSettings each time the dialog is dismissed,
 * whether by the done button, the back key or any other path.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.DialogInterface;

import com.cmcm.newssdk.util.FontSizeSettings;

/** Dialog消失监听 */
class FontDismissListener implements DialogInterface.OnDismissListener {

        final FontSizeDialogBuilder owner;

        FontDismissListener(FontSizeDialogBuilder fontSizeDialogBuilder) {
            owner = fontSizeDialogBuilder;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            FontSizeSettings newsFontSizeUtils = FontSizeSettings.getInstance(owner.context);
            // Reads fontSize at dismiss time, so the last option clicked is the one stored.
            newsFontSizeUtils.setFontSize(owner.fontSize);
        }
    }
