// Stand-in for the share SDK's list of share sites.
package us.renbenix.share.core;

public enum ShareSite {
    FACEBOOK, INSTAGRAM, QZONE, SINAWEIBO, TWITTER, QQ, WECHAT_FRIENDS, WECHAT_MOMENTS
}
