/*
 * Holds the single Volley setup for network images: a memory cache, a 100 MB disk cache and a
 * request queue, wrapped in an ImageLoader. The constructor builds everything from appContext;
 * setCacheSize and initialize rebuild the queue and loader, stopping the old queue first. Requests
 * go through displayImage, requestBitmap or prefetch, which move work to the main thread because
 * ImageLoader.get is called there. isCached and getCachedBitmap read the disk and memory caches
 * without starting a request. Most methods are synchronized on the instance, so rebuilds and reads
 * do not interleave.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cmcm.newssdk.onews.log.Logger;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public class ImageCacheManager {
    
    private static volatile ImageCacheManager instance = null;
    
    /**
     * Must be set before the first getInstance call, because the constructor builds the cache from
     * it.
     */
    private static Context appContext;
    private static int cacheSize = 0;
    
    /**
     * Builds the same key layout Volley's ImageLoader uses for its memory cache, e.g. url "a.png"
     * with 0, 0 gives "#W0#H0#S" plus the ordinal of the scale type, followed by "a.png".
     */
    private static String buildCacheKey(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        StringBuilder builder = new StringBuilder(url.length() + 12);
        builder.append("#W").append(maxWidth).append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(url);
        return builder.toString();
    }
    
    public static void setAppContext(Context context) {
        appContext = context;
    }
    
    /**
     * If the singleton does not exist yet, its constructor has already built a queue once, and
     * this call builds it again with the new size.
     */
    public static void setCacheSize(Context context, int size) {
        cacheSize = size;
        getInstance().initCache(context);
    }
    
    /**
     * Swaps in a caller-supplied memory cache; the disk cache, network and queue are rebuilt as
     * well.
     */
    public static void initialize(Context context, ImageLoader.ImageCache imageCache) {
        getInstance().initRequestQueue(context, imageCache);
    }
    
    /**
     * Double-checked locking, made correct by the volatile instance field.
     */
    public static ImageCacheManager getInstance() {
        if (instance == null) {
            synchronized (ImageCacheManager.class) {
                if (instance == null) {
                    instance = new ImageCacheManager();
                }
            }
        }
        return instance;
    }
    
    private ImageLoader.ImageListener loggingListener = new LoggingListener(this);
    
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    // ImageLoader keeps its memory cache private, so getCachedBitmap reads it through this reference.
    private ImageLoader.ImageCache imageCache;
    private Handler mainHandler;
    
    private ImageCacheManager() {
        initCache(appContext);
    }
    
    /**
     * The size is in bytes, e.g. a memory class of 64 MB gives 67,108,864 / 8 = 8,388,608; a
     * configured 4 MB is kept, while 16 MB or 0 falls back to 8 MB.
     */
    private synchronized void initCache(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass() * 1024 * 1024;
        
        //默认为1/8
        int defaultSize = memoryClass / 8;
        // a configured size is kept only if it does not exceed the default
        cacheSize = cacheSize != 0 && cacheSize <= defaultSize ? cacheSize : defaultSize;
        
        if (Logger.DEBUG) Logger.log(" * CACHE SIZE : " + cacheSize);
        initRequestQueue(context, new SkippableLruCache(this, cacheSize));
    }
    
    /**
     * Picks a disk directory, builds the HTTP stack and user agent, then replaces the queue and
     * loader. If no directory can be found it returns early and leaves the previous queue and
     * loader unchanged, or null on first use.
     */
    private synchronized void initRequestQueue(Context context, ImageLoader.ImageCache imageCache) {
        
        if (!BitmapCacheConfig.initialized) {
            BitmapCacheConfig.init(context, context.getPackageName() + "_volley");
        }
        String cacheDir = BitmapCacheConfig.getCacheDir();
        File diskCacheDir;
        if (!TextUtils.isEmpty(cacheDir)) {
            diskCacheDir = new File(cacheDir);
        } else {
            diskCacheDir = getDiskCacheDir(context);
            if (diskCacheDir  == null) {
                return;
            }
        }

        // The user agent is only passed to the HttpClientStack branch; it falls back to "volley/0"
        // if the package info cannot be read.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        
        HttpStack stack = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            stack = new HurlStack();
        } else {
            stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
        }
        LoggingNetwork requestNetwork = new LoggingNetwork(this, stack);
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache.
        DiskBasedCache imageFileCache = new DiskBasedCache(diskCacheDir, 100*1024*1024);
        // The queue being replaced is stopped, so its dispatcher threads end.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = new RequestQueue(imageFileCache, requestNetwork);
        requestQueue.start();
        // The loader and imageCache are assigned together, so getCachedBitmap reads the same cache
        // the loader writes into.
        imageLoader = new ImageLoader(requestQueue, imageCache);
        this.imageCache = imageCache;
    }
    
    /**
     * Falls back to a cm_image_cache folder under the app cache dir, creating it if absent;
     * returns null only when the app has no cache dir.
     */
    private File getDiskCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File imageCacheDir = new File(cacheDir.getAbsolutePath() + "/cm_image_cache/");
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
        return imageCacheDir;
    }
  
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    
    
    /**
     * Null url or view is ignored. The listener sets the bitmap and hides the progress bar when
     * the result arrives. Unlike requestBitmap, this calls get on the current thread.
     */
    public synchronized void displayImage(ImageView imageView, String url, ProgressBar progressBar) {
        if (url != null && imageView != null) {
            ImageLoader.ImageListener listener = new ImageViewListener(this, imageView, progressBar);
            getImageLoader().get(url, listener);
        }
    }
    
    /**
     * ImageLoader.get is called on the main thread; from any other thread the request is posted
     * there through a Handler created on first need. A null url returns without ever calling the
     * listener.
     */
    public synchronized void requestBitmap(String url, ImageLoader.ImageListener listener) {
        if (url == null) {
            return;
        }
        
        if (isMainThread()) {
            getImageLoader().get(url, listener);
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new PostRequestTask(this, url, listener));
        }
    }
    
    /**
     * Checks the disk cache only. It requires a non-empty url, a disk cache, and an existing file
     * for the url, which Volley files under its GET request key "0:<url>".
     */
    public synchronized boolean isCached(String url) {
        return !TextUtils.isEmpty(url) && getDiskCache() != null && getDiskCache().getFileForKey(Request.Method.GET + ":" + url).exists();
    }
    
    /**
     * Returns a memory hit only when the url is also on disk; a bitmap still in memory but evicted
     * from disk gives null. The key uses no size limits and CENTER_INSIDE, so it finds bitmaps
     * loaded through get(url, listener).
     */
    public synchronized Bitmap getCachedBitmap(String url) {
        Bitmap bitmap = null;
        boolean isCached = isCached(url);
        if (isCached) {
            String cacheKey = buildCacheKey(url, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
            bitmap = imageCache.getBitmap(cacheKey);
        }
        return bitmap;
    }
    
    public synchronized DiskBasedCache getDiskCache() {
        // The cast holds because initRequestQueue always builds the queue on a DiskBasedCache.
        return (DiskBasedCache) requestQueue.getCache();
    }
    
    /**
     * Null when initRequestQueue returned early for lack of a disk directory.
     */
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            throw new IllegalStateException("ImageLoader not initialized");
        }
        return imageLoader;
    }
    
    /**
     * Starts a normal request whose listener only logs, so the only lasting effect is filling the
     * memory and disk caches.
     */
    public synchronized void prefetch(String url) {
        requestBitmap(url, loggingListener);
    }
    
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
    
}
