/*
 * Adapts the downloader's listener for preloadImages. Only a successful download reaches the
 * ImageReadyCallback, and it passes the remote url. Progress and failures are dropped, so a failed
 * image produces no callback.
 */
package us.renbenix.admobvista;

import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;

/**
 * 图片下载回调监听对象
 */
class ImageDownloadCallback implements AdvDownLoadLisenter {
    final NativeAdCache cache;
    final ImageReadyCallback callback;

    ImageDownloadCallback(NativeAdCache cache, ImageReadyCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void onLoadSuccess(String url, String key) {
        if (callback != null) {
            callback.onImageReady(url);
        }
    }

    @Override
    public void onLoadProgress(String url, int progress) {
    }

    @Override
    public void onLoadFailed(String url, int failCode, String msg) {
    }
}
