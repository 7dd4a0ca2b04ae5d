/*
 * Callbacks a share sheet invokes for each kind of share target the user picks.
 */
package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;

import us.renbenix.share.core.ShareSite;

public abstract class ShareItemAction {

    public abstract void onSiteSelected(ShareSheet sheet, ShareSite site);

    public abstract void onResolveInfoSelected(ShareSheet sheet, ResolveInfo resolveInfo);

    /**
     * Defaults to doing nothing, unlike the two required callbacks.
     */
    public void  onPlatformSelected(ShareSheet sheet,String platform){
    }

}
