/*
 * Lets a share dialog ask its host which sites to offer.
 */
package us.renbenix.pgshare.commons;

import us.renbenix.share.core.ShareSite;

/**
 * The app a share dialog serves: the sites it offers.
 */
public interface ShareHost {

    ShareSite[] getShareSites();
}
