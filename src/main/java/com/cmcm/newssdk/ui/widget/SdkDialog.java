/*
 * A plain Dialog built with the given theme resource, adding no behaviour.
 */
package com.cmcm.newssdk.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class SdkDialog extends Dialog {

    public SdkDialog(Context context, int theme) {
        super(context, theme);
    }
}
