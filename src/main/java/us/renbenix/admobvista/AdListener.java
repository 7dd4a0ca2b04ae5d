/*
 * Two no-argument callbacks: a load succeeded or failed.
 */
package us.renbenix.admobvista;

/**
 * 广告加载结果监听
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed();
}
