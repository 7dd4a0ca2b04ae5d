/*
 * Wraps one placement of the MobVista native ad SDK and keeps the loaded ads as a list of batches
 * that are handed out one at a time. reloadAd and pollCampaign first ask needLoad. If the cache is
 * still usable, nextBatch picks a batch. Otherwise startLoad clears the list, registers a
 * CacheAdListener stamped with a fresh loadToken and posts a NativeLoadTask to the load handler.
 * Results come back through CacheAdListener, which fills the list and calls deliverBatch. Listener
 * notifications are posted to config's main handler as small Runnable tasks, and the register
 * methods attach click tracking that shows a loading overlay during redirection.
 */
package us.renbenix.admobvista;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.MvNativeHandler.NativeTrackingListener;
import com.mobvista.msdk.out.MvNativeHandler.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.admobvista.DataBean.AdRequestConfig;
import us.renbenix.admobvista.callback.AdLoadCallback;
import us.renbenix.admobvista.callback.CacheCallback;

/**
 * Native广告的缓存类， 负责封装MobVista SDK 的行为，以及回调接口的转换数据缓存
 */
public class NativeAdCache {
    /**
     * startLoad compares this with the time since loadToken was set. A request left unanswered for
     * 60000 ms may be replaced, and the old listener's late results then fail the token check.
     */
    private final int loadTimeout = 60 * 1000; //加载超时时间，超时后允许重新发起请求
    /**
     * Receives onBatchReady and onCampaignReady. reloadAd overwrites it, possibly with null, and
     * resetStatus clears it.
     */
    AdLoadCallback adListener;
    MvNativeHandler nativeHandler; //mobvista handler
    /**
     * Supplies the main and load handlers, the show limit and the cache duration. The load,
     * delivery and notification paths all dereference it.
     */
    final AdRequestConfig config;
    CacheCallback cacheListener; //缓存状态监听器
    RedirectLoadingListener trackingListener = null; //广告点击Loading监听器
    /**
     * Key/value map passed to the SDK's preload call by preloadProperties.
     */
    private final Map<String, Object> placementParams; //mobvistaSDK
    /**
     * Property map obtained from the SDK for the placement id. ensureHandler builds the native
     * handler from it.
     */
    private final Map<String, Object> nativeProperties; //mobvistaSDK
    private Context context;  //上下文对象

    /**
     * Holds the System.currentTimeMillis() value at which startLoad began, or 0 after resetStatus.
     * It serves both as a request id and as the start time checked by the load timeout and by
     * resetStatus's ten-minute keep rule.
     */
    long loadToken = 0; //广告Loading Token，一个广告组的timeout超时后，再返回时，丢弃
    /**
     * Volatile so that a write made by CacheAdListener is visible to isLoading and startLoad on
     * other threads.
     */
    volatile boolean loading = false; //SDK加载广告
    /**
     * needLoad treats the cache as expired once the distance between now and this time exceeds
     * config's cache duration.
     */
    long loadTime; //正常收到广告数据时间

    /**
     * Last batch handed out. startLoad leaves it in place, so takeBatch can still return it while
     * a new load runs; only resetStatus clears it.
     */
    AdResult currentBatch = null; //当前广告的Batch对象

    /**
     * Null when the cache was built with a null config, and emptied at each startLoad.
     */
    List<AdResult> campaignBatches; //广告的函数缓存里，每一个值是一组广告数据.

    /**
     * The value -1 means no batch has been served since the last startLoad or reset, and
     * resetStatus's keep rule depends on that.
     */
    private int dataIndex = -1;    //当前展示的数据对象，再campaignList中的序号
    /**
     * Counts how many times nextBatch returned the batch at dataIndex. It restarts at 1 on a
     * switch, and a click raises it to the show limit.
     */
    int showCount = 0;      //广告位被展示的次数


    NativeAdCache(Context context, AdRequestConfig config) {
        this.context = context;
        this.config = config;
        // A null config asks the SDK for properties under a null id and leaves campaignBatches
        // null.
        String placementId = config != null ? config.getPlacementId() : null;
        placementParams = new HashMap<String, Object>();
        nativeProperties = MvNativeHandler.getNativeProperties(placementId);
        if (config != null) {
            // These keys feed the preload map. ad_num is also written into nativeProperties for
            // the handler.
            placementParams.put("layout_type", 0);
            placementParams.put("unit_id", placementId);
            placementParams.put("ad_num", config.getAdNum());
            nativeProperties.put("ad_num", config.getAdNum());
            // The optional extra placement ids are added to both maps, and only when non-empty.
            if (!TextUtils.isEmpty(config.getFacebookPlacementId())) {
                placementParams.put("facebook_placementid", config.getFacebookPlacementId());
                nativeProperties.put("facebook_placementid", config.getFacebookPlacementId());
            }

            if (!TextUtils.isEmpty(config.getAdmobUnitId())) {
                placementParams.put("admob_unitid", config.getAdmobUnitId());
                nativeProperties.put("admob_unitid", config.getAdmobUnitId());
            }
            campaignBatches = new ArrayList<AdResult>();
        }
    }

    /**
     * 在主线程把被点击的广告回调给广告加载监听
     *
     * @param campaign 被点击的广告
     */
    void postCampaign(Campaign campaign) {
        // Null campaigns are skipped. CampaignReadyTask checks for the listener itself on the main
        // thread.
        if (campaign != null) {
            config.getMainHandler().post(new CampaignReadyTask(this, campaign));
        }
    }

    /**
     * 将广告列表包装成AdResult对象，并添加的缓存列表末尾
     *
     * @param campaigns 收到的广告列表
     * @param type      广告类型
     */
    final void addCampaigns(List<Campaign> campaigns, int type) {
        if (campaigns == null || campaigns.size() == 0) {
            return;
        }

        // The split depends only on the first campaign's type and on the type argument. For
        // example, three campaigns with first type 6 and type 1 become three single-campaign
        // batches; first type 7 with type 3 becomes one batch of three; first type 7 with type 2
        // adds nothing.
        Campaign campaign = campaigns.get(0);
        //每条广告都是一个独立的批次
        if (campaign.getType() != 7 &&
                (campaign.getType() == 6 || type == 2)) {
            for (Campaign item : campaigns) {
                AdResult result = new AdResult(item, type);
                campaignBatches.add(result);
            }
        } else {
            //整组广告作为一个批次
            if (type == 3) {
                AdResult result = new AdResult(campaigns, type);
                campaignBatches.add(result);
            }
        }
    }

    /**
     * 发送列表的缓存状态
     *
     * @param ready True if ads is ready, otherwise false.
     */
    void notifyCacheStatus(boolean ready) {
        Log.e("test", "mobvistacahe:" + toString());
        // Nothing is posted without a cache listener. CacheStatusTask reads the listener again
        // when it runs.
        if (cacheListener != null) {
            config.getMainHandler().post(new CacheStatusTask(this, ready));
        }
    }

    /**
     * 记录流程步骤，当前为空实现
     *
     * @param step A String that identifies the step.
     */
    void logStep(String step) {
    }

    /**
     * 分发一个实际的广告对象，分发成功是，AdLoadCallback会回调onBatchReady
     *
     * @param result  广告加载
     */
    void deliverBatch(AdResult result) {
        // reloadAd(null) reaches this early return, so the batch is chosen and counted but no
        // callback fires.
        if (result == null || adListener == null) {
            return;
        }
        // When the callback is busy, delivery is deferred to a CachedBatchTask on the main
        // handler. Otherwise onBatchReady runs on the calling thread.
        if (adListener.isBusy()) {
            // The callback is busy, try it in next loop;
            config.getMainHandler().post(new CachedBatchTask(this, result));
        } else {
            // Success, just callback current broadcast
            currentBatch = result;
            adListener.onBatchReady(result.campaigns, result.type);
        }
    }

    /**
     * 创建并配置MobVista SDK的Native广告handler
     */
    private void ensureHandler() {
        // The handler is built once and reused until release nulls it. startLoad relies on it
        // existing, so reloadAd calls this first.
        if (nativeHandler == null) {
            nativeHandler = new MvNativeHandler(nativeProperties, context);
            if (config.hasTemplates()) {
                nativeHandler.addTemplate(new Template(2, 1));
                nativeHandler.addTemplate(new Template(3, 4));
            }
        }
    }

    /**
     * 加载下一组被缓存广告的图片资源
     */
    private void preloadNextBatch() {
        // Looks one past dataIndex without moving it. For example, dataIndex -1 preloads batch 0,
        // and nothing is preloaded when dataIndex already points at the last batch.
        int lastIndex = campaignBatches.size() - 1;
        int nextIndex = dataIndex + 1;
        if (nextIndex <= lastIndex) {
            AdResult nextBatch = campaignBatches.get(nextIndex);
            preloadBatchImages(nextBatch);
        }
    }

    /**
     * 从缓存中获取下一组广告数据，若没有，则返回null,由外部调用脚load
     */
    final AdResult nextBatch() {
        AdResult batch = null;
        int lastIndex = campaignBatches.size() - 1;
        // Trace with show limit 3 and two batches: calls 1 to 3 return batch 0 with showCount 1, 2
        // and 3. Call 4 switches to batch 1 with showCount 1 and posts TrackingViewReleaser. Calls
        // 5 and 6 return batch 1, and call 7 returns null because no batch follows.
        if (showCount >= config.getShowLimit()) {
            // With no later batch, null tells the caller to load, and dataIndex and showCount stay
            // as they are.
            if (dataIndex + 1 > lastIndex) {
                Log.e("test", "加载下一组广告");
                batch = null;
            } else {
                Log.e("test", "切换下一个广告");
                dataIndex += 1;
                showCount = 1;

                // 释放点击跟踪中添加的Loading视图
                batch = campaignBatches.get(dataIndex);
                config.getMainHandler().post(new TrackingViewReleaser(this));
                Log.e("test", "已有缓存" + batch);
            }

        } else {
            // -1 means nothing has been served yet, so serving starts at index 0.
            if (dataIndex == -1) {
                // Start from beginning
                dataIndex = 0;
            }
            // For example, an empty list gives lastIndex -1 against dataIndex 0, so null is
            // returned and showCount is unchanged.
            if (dataIndex > lastIndex) {
                Log.e("test", "下一个广告");
                batch = null;
            } else {
                Log.e("test", "继续本广告");
                batch = campaignBatches.get(dataIndex);
                showCount += 1;
            }
        }
        // A null result keeps the previous currentBatch.
        if (batch != null) {
            currentBatch = batch;
        }
        return batch;
    }

    /**
     * 发起一个请求
     *
     * @return True if a new request has been initialized.
     */
    private boolean startLoad() {
        boolean isStart = false;
        //正在加载且未超时时，不重复发起请求
        if (!loading || System.currentTimeMillis() - loadToken >= loadTimeout) {
            loading = true;

            //广告组的索引
            dataIndex = -1;
            // The listener created below carries this new token, so results reaching older
            // listeners are dropped.
            loadToken = System.currentTimeMillis();
            this.showCount = 0;

            // 清空本组广告Batch的列表
            campaignBatches.clear();
            // Requires nativeHandler to exist, which callers ensure through ensureHandler.
            nativeHandler.setAdListener(new CacheAdListener(this, loadToken));

            // 发起个异步的load广告的请求
            config.getLoadHandler().post(new NativeLoadTask(this));
            isStart = true;
        }
        return isStart;
    }

    /**
     * 从缓存中获取左一个加载完成的广告
     *
     * @return 一个广告列表对象
     */
    public AdResult pollCampaign() {
        // Returns null whenever a load is needed but, unlike reloadAd, never starts one. A
        // non-null result counts as one show through nextBatch.
        ensureHandler();
        return !needLoad() ? nextBatch() : null;
    }

    /**
     * 广告加载回调完成后，生成一个广告列表对象
     *
     * @param campaigns 广告列表数据
     * @param type      广告类型
     * @return 一个广告列表对象
     */
    public AdResult buildBatch(List<Campaign> campaigns, int type) {
        AdResult result = null;
        // Applies the same type rule as addCampaigns, but keeps only the first campaign in the
        // per-campaign case and leaves the cache untouched. Returns null for an empty list or when
        // no rule matches.
        if (campaigns != null && campaigns.size() != 0) {
            Campaign campaign = campaigns.get(0);
            if (campaign.getType() != 7 &&
                    (campaign.getType() == 6 || type == 2)) {
                Iterator<Campaign> iter = campaigns.iterator();
                if (iter.hasNext()) {
                    Campaign first = iter.next();
                    result = new AdResult(first, type);
                }
            } else {
                if (type == 3) {
                    result = new AdResult(campaigns, type);
                }
            }
        }
        return result;
    }

    /**
     * 空实现
     *
     * @param status
     */
    public void onStatusChanged(int status) {
    }

    /**
     * 设置广告缓存监听回调，回调时，有部分回到时切换到主线程的
     *
     * @param cacheListener 缓存回调监听器
     */
    public void setCacheListener(CacheCallback cacheListener) {
        this.cacheListener = cacheListener;
    }

    /**
     * 注册一个View到Mobvista Native Handler中，主要是包装广告点击回调
     *
     * @param context   context对象
     * @param wrapView  需要跟踪点击的View
     * @param container View容器（因为在点击时，需要在该容器中添加一个Loading videw）
     * @param data      View中的广告数据
     * @return 表明是否注册成功
     */
    public boolean registerViewWithContainer(Context context, View wrapView, View container, Campaign data) {
        boolean registered = false;
        // With no handler (before ensureHandler or after release) nothing is registered and false
        // is returned. Any exception from the SDK also yields false.
        if (nativeHandler != null) {
            try {
                logStep("registerView");
                // 重定向并添加loading View的能力，是在广告被点击的事件回调中实现
                trackingListener = new RedirectLoadingListener(this, context, container);
                nativeHandler.setTrackingListener(trackingListener);
                nativeHandler.registerView(wrapView, data);
                registered = true;
            } catch (Exception e) {
                registered = false;
            }
        }
        return registered;
    }

    /**
     * 注册一个View到Mobvista Native Handler中，主要是包装广告点击回调
     *
     * @param context  view所在的window上下文
     * @param wrapView 需要跟踪的View
     * @param data     View的数据
     * @return 是否注册成功
     */
    public boolean registerView(Context context, View wrapView, Campaign data) {
        boolean registered = false;
        if (nativeHandler != null) {
            try {
                logStep("registerView");
                // 重定向并添加loading View的能力，是在广告被点击的事件回调中实现
                trackingListener = new RedirectLoadingListener(this, context, wrapView);
                nativeHandler.setTrackingListener(trackingListener);
                nativeHandler.registerView(wrapView, data);
                registered = true;
            } catch (Exception ex) {
                registered = false;
            }
        }
        return registered;
    }

    /**
     * 注册参数定义的TrackingListener的监听的View
     *
     * @param view     需要跟踪的View
     * @param campaign View的数据
     * @param listener 广告点击跟踪监听
     * @return 是否注册成功
     */
    public boolean registerViewWithListener(View view, Campaign campaign, NativeTrackingListener listener) {
        boolean isSuccess = false;
        if (this.nativeHandler != null) {
            try {
                // A null listener keeps whatever tracking listener the handler already has.
                // trackingListener is not updated here, so TrackingViewReleaser never reaches a
                // listener passed in this way.
                if (listener != null) {
                    this.nativeHandler.setTrackingListener(listener);
                }
                this.nativeHandler.registerView(view, campaign);
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * 判断图片是否已经被缓存
     *
     * @param url 图片地址
     * @return 是否被下载
     */
    public boolean isImageCached(String url) {
        boolean isCache = false;
        if (!TextUtils.isEmpty(url)) {
            // Asks the shared downloader which local path the url maps to, then checks that the
            // file exists. An empty url counts as not cached.
            String path = AdvConfigManager.getInstance().getImageDownloader().
                    getDownloadedImageCachePath(this.context, url);
            File file = new File(path);
            if (file != null && file.exists()) {
                isCache = true;
            }
        }
        return isCache;
    }

    /**
     * 设置广告加载回调监听
     *
     * @param adListener 广告加载监听回调
     * @return True if the callback is setup for ready, otherwise false.
     */
    public boolean setAdListener(AdLoadCallback adListener) {
        // Returns false only for a null listener, and in that case the current listener stays in
        // place.
        boolean result = true;
        if (adListener == null) {
            result = false;
        } else {
            this.adListener = adListener;
            // 如果已经有一个Batch缓存，则主动回调AdLoadCallBack来告知
            if (this.currentBatch != null) {
                // The re-registered CacheAdListener keeps the current loadToken. With no handler,
                // onBatchReady is not called; otherwise it runs synchronously on the caller's
                // thread, unlike the posted deliveries.
                if (this.nativeHandler != null) {
                    this.nativeHandler.setAdListener(new CacheAdListener(this, this.loadToken));
                    adListener.onBatchReady(this.currentBatch.campaigns, this.currentBatch.type);
                }
            }
        }
        return result;
    }

    /**
     * 判断广告对象中的图片信息是否已经被缓存。
     * 策略：只拿第一条广告的图片判断
     *
     * @param batch 广告对象
     * @return 是否图片已经缓存
     */
    public boolean isBatchCached(AdResult batch) {
        boolean cached = false;
        // Returns false for a null batch, an empty list or a null first campaign. Otherwise the
        // first campaign's main image alone decides.
        if (batch != null && batch.campaigns != null) {
            if (batch.campaigns.size() != 0) {
                Campaign first = batch.campaigns.get(0);
                boolean imageCached;
                if (first != null) {
                    imageCached = this.isImageCached(first.getImageUrl());
                } else {
                    imageCached = false;
                }

                return imageCached;
            } else {
                return false;
            }
        } else {
            return cached;
        }
    }

    /**
     * 重置广告的状态
     *
     * @param keepUnused true  ： 若最近加载的缓存尚未使用，则保留缓存
     *                   false ： 直接置空
     * @return 缓存是否被保留
     */
    public boolean resetStatus(boolean keepUnused) {
        boolean kept = false;
        // Example: with keepUnused true, a load that began five minutes ago and two stored batches
        // that have not been served (dataIndex -1), everything is kept. If any batch was served,
        // or 600000 ms have passed, all state is cleared, including the load callback. A loadToken
        // of 0 is never within the window.
        if (keepUnused && System.currentTimeMillis() - loadToken < 10 * 60 * 1000
                && campaignBatches.size() > 0 && dataIndex == -1) {
            Log.e("test", "mobvistacache resetstatus return true");
            kept = true;
        } else {
            this.loading = false;
            // Zeroing the token makes the outstanding CacheAdListener fail the token check, so its
            // late results are dropped.
            this.loadToken = 0L;
            this.adListener = null;
            this.campaignBatches.clear();
            this.dataIndex = -1;
            this.showCount = 0;
            this.currentBatch = null;
            Log.e("test", "mobvistacache resetstatus return false");
        }

        return kept;
    }


    /**
     * 获取图片缓存的本地地址
     *
     * @param url 远程的图片地址
     * @return 本地的图片缓存地址
     */
    public String getCachedImagePath(String url) {
        String localPath = null;
        if (!TextUtils.isEmpty(url)) {
            String path = AdvConfigManager.getInstance().getImageDownloader().
                    getDownloadedImageCachePath(this.context, url);
            // Null for an empty url or an empty mapped path. Unlike isImageCached, this does not
            // check that the file exists.
            if (!TextUtils.isEmpty(path)) {
                localPath = path;
            }
        }
        return localPath;
    }

    /**
     * 从自己的广告缓存中，获取一条广告对象，若没有，就自动加载一次广告
     *
     * @return 广告数据
     */
    public AdResult takeBatch() {
        // A successful poll counts as a show. On null, reloadAd(null) clears the load callback and
        // may start a load, and the method falls back to currentBatch: the last batch handed out,
        // or null after a reset.
        AdResult batch = pollCampaign();
        if (batch == null) {
            reloadAd(null);
            batch = currentBatch;
        }
        return batch;
    }

    /**
     * 预加载下一组广告数据图片
     *
     * @param batch    广告组数据
     * @param listener 图片加载回调
     */
    public void preloadBatch(AdResult batch, ImageReadyCallback listener) {
        // The listener may be called once for each campaign's main image: with the local path if
        // it is already cached, or with the remote url after a download.
        if (batch != null) {
            Iterator<Campaign> iterator = batch.campaigns.iterator();
            while (iterator.hasNext()) {
                Campaign campaign = iterator.next();
                this.preloadImages(campaign, listener);
            }
        }
    }

    /**
     * 图片预加载和缓存
     *
     * @param campaign 广告对象
     * @param listener 图片加载回调
     */
    private void preloadImages(Campaign campaign, ImageReadyCallback listener) {
        String appName = campaign.getAppName();
        logStep("preloadImg:" + appName);
        String url = campaign.getImageUrl();
        // Icons are fetched only when the main image url is non-empty, and an icon never triggers
        // the listener.
        if (!TextUtils.isEmpty(url)) {
            // An image that is already cached calls back at once with its local path. A new
            // download reports through ImageDownloadCallback.
            if (!isImageCached(url)) {
                AdvConfigManager.getInstance().loadImage(url, new ImageDownloadCallback(this, listener));
            } else if (listener != null) {
                listener.onImageReady(getCachedImagePath(url));
            }

            String iconUrl = campaign.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl) && !isImageCached(iconUrl)) {
                AdvConfigManager.getInstance().loadImage(iconUrl, null);
            }
        }
    }

    /**
     * 预加载下一组广告数据图片
     *
     * @param batch 广告组数据
     */
    public void preloadBatchImages(AdResult batch) {
        // Same walk as preloadBatch but without a listener, so it only downloads images that are
        // missing.
        if (batch != null) {
            Iterator<Campaign> iterator = batch.campaigns.iterator();
            while (iterator.hasNext()) {
                Campaign campaign = iterator.next();
                this.preloadImages(campaign, null);
            }
        }
    }

    /**
     * 重新加载广告数据
     *
     * @param listener 广告加载监听
     * @return 是否分发了缓存广告或发起了新的请求
     */
    public boolean reloadAd(AdLoadCallback listener) {
        logStep("changed ad");
        // The listener is replaced before anything else, even by null, and later CacheAdListener
        // deliveries go to whatever is set here.
        this.adListener = listener;
        this.ensureHandler();
        boolean needLoad = this.needLoad();
        AdResult batch = null;
        if (!needLoad) {
            batch = this.nextBatch();
        }

        // Returns true when a cached batch went to deliverBatch, even if no listener took it, or
        // when a new request started. Returns false when a request is already in flight and still
        // within the timeout.
        if (!needLoad && batch != null) {
            // 在加载缓存中的数据，并回调AdLoadCallBack
            this.deliverBatch(batch);
            this.logStep("nextCachedCampaign1");
            return true;
        } else {
            this.logStep("load1");
            return this.startLoad();
        }
    }


    /**
     * 判断是否需要重新加载广告
     *
     * @return [true, false]
     */
    public boolean needLoad() {
        // False only when the list is non-empty, loadTime is within the cache duration, and either
        // the current batch has shows left or a batch exists after dataIndex. Because of Math.abs,
        // a loadTime that far in the future also counts as expired.
        boolean isNeed = true;
        if (this.campaignBatches != null && !this.campaignBatches.isEmpty()) {
            // With show limit 3, two batches, dataIndex 1 and showCount 3, both tests fail and a
            // load is needed.
            if (this.showCount < this.config.getShowLimit() || this.dataIndex + 1 < this.campaignBatches.size()) {
                // Example: with a cache duration of 30000, a loadTime 40000 ms ago marks the cache
                // expired even if shows remain.
                if (Math.abs(System.currentTimeMillis() - this.loadTime) > this.config.getCacheDuration()) {
                    Log.e("test", "需要加载过期了");
                } else if (this.showCount < this.config.getShowLimit() && this.dataIndex + 1 > this.campaignBatches.size()) {
                    Log.e("test", "需要加载:mDataIndex序号不对");
                } else {
                    Log.e("test", "不需要加载");
                    isNeed = false;
                }
            } else {
                Log.e("test", "需要加载mDataIndex:" + this.dataIndex + "  mCampaignListNew.size():" + this.campaignBatches.size());
            }
        } else {
            Log.e("test", "mCampaignListNew为空");
        }
        return isNeed;
    }

    /**
     * 判断广告是否正在加载
     *
     * @return [true, false]
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 预加载广告
     *
     * @return 是否预加载
     */
    public boolean preloadProperties() {
        // Always returns true. The SDK preload receives the constructor's parameter map,
        // independent of the native handler.
        MobVistaSDKFactory.getMobVistaSDK().preload(this.placementParams);
        return true;
    }

    /**
     * 释放缓存的广告资源，设置容器销毁，加载中都下掉。缓存广告数据都丢弃
     */
    public void release() {
        logStep("release cache");
        // Listeners are detached from the handler before it is released and dropped. A later
        // pollCampaign or reloadAd builds a fresh handler through ensureHandler.
        if (this.nativeHandler != null) {
            this.nativeHandler.setTrackingListener(null);
            this.nativeHandler.setAdListener(null);
            this.nativeHandler.release();
            this.nativeHandler = null;
        }
        if (this.trackingListener != null) {
            trackingListener.release();
            trackingListener = null;
        }
        // resetStatus(false) always clears the batches, the load callback, loading and loadToken,
        // so the next load starts from scratch.
        this.resetStatus(false);
    }
}
