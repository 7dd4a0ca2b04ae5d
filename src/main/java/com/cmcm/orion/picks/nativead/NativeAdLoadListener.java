package com.cmcm.orion.picks.nativead;

/**
 * 广告加载状态的回调
 */
public interface NativeAdLoadListener {

    /**
     * 广告数据加载成功的回调
     */
    public void onAdLoaded(NativeAd ad);

    /**
     * 广告数据加载错误的回调
     */
    public void onAdFailed(int errCode);
}
