/*
 * Default share sheet action that shares the given info through PGShareManager, either to a share
 * site or to one resolved app activity. The sheet is closed after the share is handed off, and the
 * listener is passed to the manager unchanged.
 */
package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;
import android.view.View;

import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;

final class DefaultShareAction extends ShareItemAction {
    final View         view;
    final PGShareInfo  info;
    final PGShareListener listener;

    DefaultShareAction(View view, PGShareInfo info, PGShareListener listener) {
        super();
        this.view = view;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void onSiteSelected(ShareSheet sheet, ShareSite site) {
        PGShareManager.getInstance().siteShare(view.getContext(), site, info, listener);
        sheet.dismiss();
    }

    @Override
    public void onResolveInfoSelected(ShareSheet sheet, ResolveInfo resolveInfo) {
        // The chosen activity is addressed by package and class name, so the share goes to exactly
        // that component.
        PGShareManager.getInstance().intentShare(view.getContext(), resolveInfo.activityInfo.packageName, resolveInfo
                .activityInfo.name, info, listener);
        sheet.dismiss();
    }
}
