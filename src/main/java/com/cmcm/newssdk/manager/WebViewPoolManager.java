/*
 * Hands out WebViewPool objects from a lock-guarded list, keeping one free pool at the end until
 * the list grows past maxPoolSize. acquirePool marks the first pool not in use as in use and
 * returns it. removePool drops a pool by index and may trigger another acquire. canAcquire reports
 * on the list's state. The singleton's constructor sets WebView debugging from Logger.DEBUG, fixes
 * the limit and pre-creates the first free pool.
 */
package com.cmcm.newssdk.manager;

import android.os.Build;
import android.webkit.WebView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.util.template.WebViewPool;

import java.util.ArrayList;
import java.util.List;

public class WebViewPoolManager {

    private static WebViewPoolManager instance;
    private List<WebViewPool> pools;
    private Object lock;
    /**
     * Replaced in the constructor. A configured count of zero or less gives 15 below
     * JELLY_BEAN_MR2 and 30 from JELLY_BEAN_MR2 on.
     */
    private int maxPoolSize = 15;

    // Singleton so that all callers share one limited set of WebView pools
    private WebViewPoolManager() {
        // setWebContentsDebuggingEnabled is only available above JELLY_BEAN_MR2, hence the version
        // check.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Logger.DEBUG) {
                WebView.setWebContentsDebuggingEnabled(true);
            } else {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }

        lock = new Object();
        pools = new ArrayList<>();
        setMaxPoolSize(NewsSdk.INSTAMCE.getNativeWebViewMaxCount());
        if(getMaxPoolSize()<=0){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setMaxPoolSize(15);
            } else {
                setMaxPoolSize(30);
            }

        }
        // Pre-create the first free pool
        acquirePool();
    }

    public static WebViewPoolManager getInstance() {
        if (instance == null) {
            synchronized (WebViewPoolManager.class) {
                if (instance == null) {
                    instance = new WebViewPoolManager();
                }
            }
        }
        return instance;
    }

    public boolean removePool(int idx) {
        // Uses the same monitor that acquirePool locks, so its nested call re-enters without
        // blocking. A negative idx passes the check and makes remove throw.
        synchronized(lock) {
            if (idx < pools.size()) {
                WebViewPool pool = pools.remove(idx);
                if (pool != null) {
                    if (maxPoolSize < pools.size()) {
                        return true;
                    }

                    if (pools.size() > 0) {
                        WebViewPool lastPool = pools.get(pools.size() - 1);
                        if (lastPool.inUse) {
                            acquirePool();
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Once the list holds more than maxPoolSize pools, it returns null without scanning. Example
     * with maxPoolSize 2: the constructor adds P0. The first call takes P0 and adds P1, and the
     * second takes P1 and adds P2. The third call finds three pools and returns null.
     */
    public WebViewPool acquirePool() {
        Logger.log ("WebViewPoolManager"," getWebViewPool enter ");

        synchronized (lock) {
            WebViewPool pool = null;
            if (maxPoolSize < pools.size()) {
                Logger.log ("WebViewPoolManager"," getWebViewPool is null, idx = , mPool.size() = " + pools.size() + " maxTon = " + maxPoolSize);
                return pool;
            }

            int i;
            for (i = 0; i < pools.size(); i++) {
                pool = pools.get(i);
                if (!pool.inUse) {
                    break;
                }
            }

            if (i <= (pools.size() - 1)) {
                pool = pools.get(i);
                pool.inUse = true;
                pool.index = i;
            } else {
                pool = null;
            }

            //在正楠Pool数量 小于 最大webview限制数量的时候，去追加一个Pool，最多当拥有最大限制的时候进行过滤
            if (maxPoolSize >= pools.size()) {
                WebViewPool newPool = new WebViewPool();
                newPool.index = pools.size();
                newPool.inUse = false;
                pools.add(newPool);
            }
            return pool;
        }
    }

    public void setMaxPoolSize(int count) {
        maxPoolSize = count;
    }

    public int getPoolCount() {
        return pools.size();
    }

    public boolean canAcquire() {
        // True when the list is over the limit, when it is empty, or when its last pool is in use.
        return maxPoolSize < pools.size() || pools.size() <= 0 || pools.get(pools.size() - 1).inUse;
    }

    /**
     * Returns -1 when the list is empty.
     */
    public int getLastIndex() {
        return pools.size() - 1;
    }

    public int getMaxPoolSize() {
        Logger.log ("WebViewPoolManager"," WebViewPoolManager, maxTon = " + maxPoolSize);
        return maxPoolSize;
    }
}
