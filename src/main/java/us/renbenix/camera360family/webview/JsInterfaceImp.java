/*
 * Holds no state; the constructor ignores its context.
 */
package us.renbenix.camera360family.webview;

import android.content.Context;

/** The JavaScript object "advFamilyJs" of the recommend page. */
public class JsInterfaceImp {

    public JsInterfaceImp(Context context) {
    }
}
