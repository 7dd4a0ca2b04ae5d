/*
 * Receives the outcome of each ShareCell share; cancel, completion and error are all accepted and
 * ignored, so a failed share leaves the cell unchanged.
 */
package us.renbenix.matrix.ui.cellview;

import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.ShareSite;

class ShareListener implements PGShareListener {
    final ShareCell owner;

    ShareListener(ShareCell shareCell) {
        this.owner = shareCell;
    }

    @Override
    public void onShareCancel(ShareSite site) {
    }

    @Override
    public void onShareComplete(ShareSite shareSite, boolean res) {
    }

    @Override
    public void onShareError(ShareSite shareSite, Throwable throwable) {
    }
}
