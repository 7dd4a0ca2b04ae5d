/*
 * Process-wide singleton that reports the MobVista platform, treats the SDK as usable once
 * MyApplication holds a context, and lazily builds one NativeAdCache per ad type. getAdCache is
 * synchronized so concurrent callers share the same cache for a type.
 */
package us.renbenix.admobvista;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import us.renbenix.admobvista.DataBean.AdRequestConfig;
import us.renbenix.admobvista.listener.AppWallAdListener;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * MobVista广告的入口：平台类型、初始化状态、各广告类型的NativeAdCache和广告墙监听
 */
public class AdManager {
    /** 为true时，加载过程写入FileLogger */
    public static boolean debugEnabled = false;
    /** 本库只接入MobVista平台 */
    public static final int PLATFORM_MOBVISTA = 2;

    private static AdManager instance;

    private final SparseArray<NativeAdCache> adCaches = new SparseArray<NativeAdCache>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public int getPlatform() {
        return PLATFORM_MOBVISTA;
    }

    /**
     * The ad type reported here is the platform constant, not a per-placement type.
     */
    public int getAdType() {
        return getPlatform();
    }

    /** 应用已创建，SDK可以使用 */
    public boolean isInitialized() {
        // False until MyApplication.onCreate has stored its context.
        return MyApplication.getContext() != null;
    }

    public boolean isMvAvailable() {
        return isInitialized();
    }

    /** 广告墙监听没有回调方法，登记后无事可做 */
    public void addAppWallListener(AppWallAdListener listener) {
    }

    /**
     * 每个广告类型一个缓存，广告类型即MobVista广告位ID。SDK自己在后台加载，加载任务和回调都在主线程。
     */
    public synchronized NativeAdCache getAdCache(int adType) {
        // A later call with the same adType returns the cache made the first time; its config is
        // never rebuilt.
        NativeAdCache cache = adCaches.get(adType);
        if (cache == null) {
            Context context = MyApplication.getContext();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The type's number as a string becomes the placement id: one ad per request, no other
            // network ids, no templates, a show limit of 1, and a cache duration of 30 * 60 * 1000
            // = 1,800,000 ms, that is 30 minutes.
            AdRequestConfig config = new AdRequestConfig(String.valueOf(adType), 1, null, null,
                    false, 1, 30 * 60 * 1000L, mainHandler, mainHandler);
            cache = new NativeAdCache(context, config);
            adCaches.put(adType, cache);
        }
        return cache;
    }
}
