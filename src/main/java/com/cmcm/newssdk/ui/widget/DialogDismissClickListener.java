/*
 * Closes the font size dialog when the done button is clicked; the choice itself is saved by the
 * dismiss listener that the builder attaches to the dialog.
 */
package com.cmcm.newssdk.ui.widget;

import android.view.View;

/** done button inner class */
class DialogDismissClickListener implements View.OnClickListener {

    final FontSizeDialogBuilder owner;

    /**
     * May be null, in which case a click does nothing.
     */
    final SdkDialog             dialog;

    DialogDismissClickListener(FontSizeDialogBuilder dialogBuilder, SdkDialog dialog) {
        owner = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // dismiss the dialog
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
