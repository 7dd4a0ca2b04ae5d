package com.cmcm.orion.picks.nativead;

/**
 * 广告的事件回调
 */
public interface NativeAdEventListener {

    /**
     * 广告展示的回调
     */
    public void onShown();

    /**
     * 广告点击处理完成后的回调
     */
    public void onHidden();
}
