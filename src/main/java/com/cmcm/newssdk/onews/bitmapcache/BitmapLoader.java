/*
 * Loads local image files by path through a process-wide memory cache. A hit is answered at once
 * on the caller's thread; a miss starts a BitmapLoadTask on a new thread, which decodes the file,
 * fills memoryCache and then calls the callback.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.log.Logger;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {

    private static BitmapLoader instance; 
    /**
     * Lazily created singleton; the check and assignment are not synchronized.
     */
    public static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }
    
    private final Map<ImageView, String> viewUrls = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    
    private static final int placeholderResId = R.drawable.onews_sdk_item_big_default;
    
    ///file path -> Bitmap 
    static final BitmapMemoryCache memoryCache = new BitmapMemoryCache();
    private  final ExecutorService executor = Executors
            .newCachedThreadPool();
    private LoadCallback listener = null;
    
    public BitmapLoader() {
    }
    

    /**
     * A cache hit calls back synchronously before this method returns; a miss returns at once.
     * Each miss starts its own thread, so two calls for the same uncached path decode the file
     * twice.
     */
    public void loadBitmap(String localPath,LoadCallback loadCallback)
    {
        listener = loadCallback;
        Bitmap bmp = memoryCache.getBitmap(localPath);
        if (bmp != null) {
            //视图显示缓存
            Logger.trace("loadLoalBitmap cached!! lucky!!");
            if (listener != null) {
                Logger.trace("loadLoalBitmap cached!! lucky!!");
                listener.onBitmapLoaded(bmp, localPath);
            }
        } else {
            Logger.trace("loadLoalBitmap no cached! loading.......");
            new Thread(new BitmapLoadTask(this, localPath, loadCallback)).start();
        }
    }
    
}
