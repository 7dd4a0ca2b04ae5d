// Stand-in for the share SDK's result listener.
package us.renbenix.share.core;

public interface PGShareListener {

    void onShareCancel(ShareSite site);

    void onShareComplete(ShareSite site, boolean res);

    void onShareError(ShareSite site, Throwable throwable);
}
