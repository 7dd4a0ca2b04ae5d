package us.renbenix.camera360family.webview;

import android.content.Context;

/** The JavaScript object "advFamilyJs" of the recommend page. */
public class JsInterfaceImp {

    final Context context;

    public JsInterfaceImp(Context context) {
        this.context = context;
    }
}
