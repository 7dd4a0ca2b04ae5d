/*
 * Static entry points that create, anchor and show a share dialog, returning it as a ShareSheet
 * the caller can dismiss. The show methods use ShareHostProvider's default host, while the create
 * methods take an explicit host. A picker uses a caller-supplied ShareItemAction; a share sheet
 * wraps the info and listener in a DefaultShareAction.
 */
package us.renbenix.pgshare.commons;

import android.view.View;

import us.renbenix.pgshare.commons.dialog.ShareDialogView;
import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;

public class ShareDialogs {

    /**
     * The private constructor prevents instances; only the static methods are meant to be used.
     */
    private ShareDialogs() {
    }

    public static ShareSheet showSharePicker(View triggerView, ShareItemAction action) {
        return createSharePicker(ShareHostProvider.getDefaultHost(), triggerView, action);
    }

    public static ShareSheet showShareSheet(View triggerView, PGShareInfo shareInfo, PGShareListener listener) {
        return createShareSheet(ShareHostProvider.getDefaultHost(), triggerView, shareInfo, listener);
    }

    public static ShareSheet createSharePicker(ShareHost host, View triggerView, ShareItemAction action) {
        ShareDialogView dialogView = new ShareDialogView(host);
        dialogView.setAnchorView(triggerView);
        dialogView.setShareItemAction(action);
        dialogView.show();
        return dialogView;
    }

    public static ShareSheet createShareSheet(ShareHost host, View triggerView, PGShareInfo shareInfo, PGShareListener listener) {
        ShareDialogView dialogView = new ShareDialogView(host);
        dialogView.setAnchorView(triggerView);
        dialogView.setShareItemAction(new DefaultShareAction(triggerView, shareInfo, listener));
        dialogView.show();
        return dialogView;
    }

}
