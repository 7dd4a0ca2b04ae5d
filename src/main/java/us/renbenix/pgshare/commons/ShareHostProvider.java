/*
 * Hands out one shared ShareHost whose getShareSites returns every ShareSite constant, so a dialog
 * built on it lists all sites.
 */
package us.renbenix.pgshare.commons;

import us.renbenix.share.core.ShareSite;

/**
 * Gives the share dialogs their default host, which offers every site.
 */
public class ShareHostProvider {

    private static final ShareHost DEFAULT_HOST = new ShareHost() {
        @Override
        public ShareSite[] getShareSites() {
            return ShareSite.values();
        }
    };

    public static ShareHost getDefaultHost() {
        return DEFAULT_HOST;
    }
}
