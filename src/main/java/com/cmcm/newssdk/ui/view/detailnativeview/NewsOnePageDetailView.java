/*
 * Shows one news article as a native detail page: a scroll view holding a head image, a WebView
 * taken from a WebViewPool and driven by an ArticleRenderer, an ad area and a list of related
 * news. The constructor stores the item and scenario, then builds the layout, binds the item to
 * the WebView and either renders it or waits for template events that call refreshDetail again.
 * When the WebView reports that the article is not ready, fetchDetail loads the full item through
 * a callback, and applyDetailResponse copies the result into news. onEvent sends color,
 * font-value, ad-readiness and height events to the renderer and the layouts. Scroll callbacks
 * raise a read percentage and record which related items were reached, and onPause drains those
 * records into reports.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.callback.ItemClickCallback;
import com.cmcm.newssdk.config.ConfigKeys;
import com.cmcm.newssdk.detail.ArticleRenderer;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.event.EventNightModeChanged;
import com.cmcm.newssdk.event.PageEvent;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.event.ArticleEvent;
import com.cmcm.newssdk.onews.event.ColorEvent;
import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.OpenLinkEvent;
import com.cmcm.newssdk.onews.event.ReadyEvent;
import com.cmcm.newssdk.onews.event.RelatedEvent;
import com.cmcm.newssdk.onews.event.ValueEvent;
import com.cmcm.newssdk.onews.event.WebHeightEvent;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.report.detail.NewsReporter;
import com.cmcm.newssdk.onews.request.DetailRequest;
import com.cmcm.newssdk.onews.loader.DetailResponse;
import com.cmcm.newssdk.onews.request.LoadOptions;
import com.cmcm.newssdk.onews.request.RelatedRequestFactory;
import com.cmcm.newssdk.onews.report.action.ActionReporter;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.ObservableScrollView;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.ui.widget.ONewsSdkRelatedView;
import com.cmcm.newssdk.ui.widget.scroll.ScrollCallbacks;
import com.cmcm.newssdk.ui.widget.scroll.ScrollState;
import com.cmcm.newssdk.util.AppUtils;
import com.cmcm.newssdk.util.DisplayUtils;
import com.cmcm.newssdk.util.FontSizeSettings;
import com.cmcm.newssdk.util.template.WebViewPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Registers itself as the ObservableScrollView's callbacks in initView, so every scroll reaches
 * onScrollChanged and the read-progress tracking.
 */
public class NewsOnePageDetailView extends NewsDetailNativeBaseView implements ScrollCallbacks{

    /**
     * Static, so it is shared by every instance of this view. Each getWebView or acquireWebView
     * call overwrites it with the WebView of the calling instance's pool, so it holds whichever
     * WebView was asked for last.
     */
    protected static DetailWebview webView;

    protected NewsItem news;

    private ObservableScrollView scrollView;
    protected RelativeLayout adLayout;
    protected LinearLayout sharedLayout;
    protected LinearLayout relatedLayout;
    private LinearLayout webViewLayout;
    protected LinearLayout relateRootLayout;
    protected View spaceHolder;
    String contentId;
    AsyncImageView headImage;
    private int lastScrollY;


    protected String entryPoint;
    String extraInfo;

    boolean isLoading = false;
    protected View rootContainer;// 所有正文区域
    ItemClickCallback nativeViewListener;
    /**
     * Set when related items are rendered and reset only by clearRelatedNews. It blocks a second
     * render and decides whether the related section is shown again on resume or when the window
     * becomes visible.
     */
    private boolean relatedShown = false;
    /**
     * Set by showAdLayout and never cleared here. onResume and onWindowVisibilityChanged restore
     * the bottom layouts only after the ad area has been shown once.
     */
    private boolean adLayoutShown = false;
    /**
     * When false, onPause skips all read and related-news reporting.
     */
    protected boolean reportOnPause = true;
    /**
     * Holds the source URL from the detail response when sourceType is 4, otherwise empty. It is
     * sent with the read reports and cleared after the detail-read report in onPause.
     */
    private String pendingSource = "";

    protected int sourceType;
    protected int fontSize;

    List<NewsItem> shownRelatedList;
    /**
     * Keyed by content id, so only the first record of an item is kept. reportRelatedStats drains
     * the values but keeps the keys.
     */
    private Map<String, NewsItem> shownRelatedNews = new HashMap<String, NewsItem>();
    private Map<String, NewsItem> clickedRelatedNews = new HashMap<String, NewsItem>();
    List<NewsItem> relatedNews = new ArrayList<NewsItem>();
    String referrer = "";
    String sourceTag = "";

    private int scrollIndex = 0;
    private int lastIndex = 0;

    private View.OnClickListener headClickListener = new NewsOnePageHeadImageClickListener(this);
    private View.OnClickListener adClickListener = new NewsOnePageActionClickListener(this);
    /**
     * Makes DetailStats.recordHalfRead fire at most once per view.
     */
    private boolean adReported = false;

    /**
     * -1 until updateReadProgress first measures the content. After that it is the number of units
     * used by reportReadMilestone to map the read percentage onto related items.
     */
    private int pageHeight = -1;
    /**
     * -1 means nothing has been measured yet. Otherwise it only grows, and never above 100.
     */
    private int readPercent = -1;

    private WebViewPool webViewPool;

    ArticleRenderer articleRenderer;
    private boolean showRelatedAd;

    /**
     * Both tasks are posted with a one-second delay, by postScrollTask and postUpdateTask.
     */
    Runnable scrollTask = new NewsOnePageDetailUpdateTask(this);
    Runnable delayedShowTask = new RelatedNewsRenderTask(this);
    /**
     * Fraction of a view's area that must be on screen for isViewVisibleEnough to return true.
     */
    private float visibleRatio = .1f;
    private boolean adFilled = false;
    private boolean smallAdFilled = false;

    /**
     * initData must run before initView, because initView reads sourceType (for showRelatedAd) and
     * news (for the head image, the WebView binding and refreshDetail).
     */
    public NewsOnePageDetailView(Context context, NewsItem item,
            ONewsScenario xNewsScenario, int sourceType, String entryPoint, String extraInfo) {
        super(context, xNewsScenario);

        initData(item, xNewsScenario, sourceType,entryPoint,extraInfo);

        initView(context);
    }


    /**
     * Read percent is the bottom edge of the screen measured against the scaled web content
     * height. Example: content height 2000 at scale 1.5 gives 3000; scrollY 1000 plus screen
     * height 1920 gives a bottom of 2920; 100*2920/3000 = 97.
     */
    private void updateReadProgress() {
        if (getWebView() == null || scrollView == null) {
            return;
        }

        int height = getWebView().getContentHeight();
        float webViewContentHeight = getWebView().getScale() * height;
        int webViewCurrentY = scrollView.getScrollY();
        int screenHeight = DisplayUtils.getScreenHeight();

        // Once the reader has reached 100 percent there is nothing left to raise or record.
        if(readPercent >= 100){
            return;
        }

        float viewBottom = webViewCurrentY + screenHeight;

        // Zero means the page has not been measured yet, so no percentage can be computed.
        if (webViewContentHeight == 0) {
            return;
        }
        if (pageHeight <= 0) {//获取页面的长度
            // Computed once, from the unscaled content height; for example, 2020 gives 20 units.
            pageHeight = height / 101;
        }
        int tempReat = (int) (100 * viewBottom / webViewContentHeight);
        // The percentage only rises. A value above 100, which happens when the screen extends past
        // the end of the content, is ignored.
        if (readPercent < tempReat && tempReat <= 100){
            readPercent = tempReat;
            // Each new maximum may reach further into the related items, so the shown-item records
            // are updated every time it rises.
            reportReadMilestone();//取当前位置已看的新闻id.
        }

        // Within 150 px of the content end. Example: 3000 - 2920 = 80, so this branch runs; the
        // half-read stat is recorded only if the ad area is not yet visible enough.
        if (150 >= webViewContentHeight - viewBottom) {
            if (!adReported && !isViewVisibleEnough(adLayout) && !adReported) {
                DetailStats.recordHalfRead();
                adReported = true;
            }

        }
    }

    /**
     * The last `size` units of pageHeight stand for the related items in order. Example:
     * pageHeight 20, three items, readPercent 90 gives per = 18 and a threshold of 17. Items 0
     * (17) and 1 (18) are recorded; item 2 (19) is not.
     */
    private void reportReadMilestone() {
        int size = relatedNews.size();
        int per = (int) (readPercent*pageHeight*1.0f/100);

        if(per < pageHeight-size){//最后的新闻展现
            return;
        }

        for(int i = 0;i < size;i++) {
            if(per >= pageHeight-size+i){
                recordShownRelated(relatedNews.get(i));
            }
        }
    }

    /**
     * 加载新闻卡片
     */
     final void refreshRelatedNews(){
        requestRelatedNews();
    }

    /**
     * 请求新闻
     */
    private void requestRelatedNews() {
        // The scenario is rebuilt from the current scenario's category. The request asks for items
        // related to the current article's content id.
        RelatedRequestFactory factory = new RelatedRequestFactory(ONewsScenario.fromCategory(scenario
                .getCategory()));

        LoadOptions loadOptions = factory.createRequest(news.getContentId(), scenario.getCategory());

        // The callback gets this view so that its result can come back to it; the related list is
        // rendered through showRelatedNews.
        new RelatedNewsLoadCallback(this).execute(new LoadOptions[]{loadOptions});
    }

    /**
     * Called from showRelatedNews right after showFirstRelated has added two children: the first
     * item and its divider. A third child means the ad manager inserted an ad, which counts as
     * filled.
     */
    private synchronized void loadSmallAd() {
        Map<String, String> params = new HashMap<String, String>();
        Logger.trace("cpid" + news.getCpid());
        Logger.trace("newsid" + news.getContentId());
        params.put("cpid", news.getCpid());
        params.put("newsid", news.getContentId());
        NativeAdManager.getInstance().showLinearLayoutAd(relatedLayout, params);
        if (3 <= relatedLayout.getChildCount()) {
            setSmallAdFilled(true);
        } else {
            setSmallAdFilled(false);
        }
    }

    /**
     * Removing the views and resetting the flag lets a later showRelatedNews call render a fresh
     * list.
     */
    final synchronized void clearRelatedNews() {
        relatedLayout.removeAllViews();
        relatedShown = false;
        return;
    }

    /**{@inheritDoc}*/
    @Override
    public void onCreate(){
        super.onCreate();
        Logger.info("NewsOnePageDetailView"," onCreate view ================");
    }

    /**{@inheritDoc}*/
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy,
                                boolean mIsFirstItemTouched, boolean mIsLastItemTouched,
                                ScrollState mLastScrollState) {
        lastScrollY = y;

        updateReadProgress();

        if(actionBar == null) {
        }
    }

    /**{@inheritDoc}*/
    @Override
    public void onAdReady(ScrollState mLastScrollState) {
    }

    /**{@inheritDoc}*/
    @Override
    public void onScrollStopped(){
    }


    /**{@inheritDoc}*/
    @Override
    protected void initView(Context context) {
        // The order matters. showRelatedAd needs sourceType from initData; webViewPool must exist
        // before initWebView; prepareData binds news to the WebView before refreshDetail checks
        // whether the page is ready.
        View v = View.inflate(context,
                R.layout.onews__fragment_news_detail, this);

        scrollView = (ObservableScrollView) v.findViewById(R.id.root_layout);
        scrollView.setScrollViewCallbacks(this);

        rootContainer = v.findViewById(R.id.root_container);
        headImage = (AsyncImageView) v.findViewById(R.id.head_img);
        headImage.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        webViewLayout = (LinearLayout) v.findViewById(R.id.webviewLayout);

        adLayout = (RelativeLayout) v.findViewById(R.id.ad_layout);
        sharedLayout = (LinearLayout) v.findViewById(R.id.shared_layout);
        relateRootLayout = (LinearLayout) v.findViewById(R.id.relate_root_layout);
        relatedLayout = (LinearLayout) v.findViewById(R.id.relatednews_layout);
        spaceHolder = v.findViewById(R.id.spaceholder);

        // Ads inside related items and the ad area are enabled when sourceType is 4 or when the ad
        // setting in FontSizeSettings is on.
        showRelatedAd = (4 == sourceType || FontSizeSettings.getInstance(context).isAdEnabled());
        //页面未加载时，不显示底部各view
        relateRootLayout.setVisibility(View.GONE);
        sharedLayout.setVisibility(View.GONE);
        spaceHolder.setVisibility(View.GONE);

        updateActionBarColor();
        updateTitleBar();
        // The head image is visible only when the news item has one.
        if (languageChanged()) {
            headImage.setVisibility(View.VISIBLE);
        } else {
            headImage.setVisibility(View.GONE);
        }

        webViewPool = new WebViewPool();

        initWebView(context);

        prepareData();

        refreshDetail(news);

        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reapplies the theme colors to the ad area, the related title and cards, and the action bar
     * after a night-mode change. The renderer's define mode is refreshed only if the renderer
     * exists.
     */
    @Override
    protected void onConfigChanged(EventNightModeChanged reason) {
        super.onConfigChanged(reason);

        applyAdBackground();
        if(articleRenderer != null){
            articleRenderer.setDefineMode(NewsUISdk.INSTAMCE.isEnableDefineMode());
        }
        applyRelatedTheme();//UI
        refreshRelatedCards();
        updateTitleBar();//UI
        updateActionBarColor();
    }

    /**{@inheritDoc}*/
    @Override
    public void onEvent(NewsEvent event) {
        // Events that arrive after detach, or before the renderer is created, are dropped.
        if (!isDetached() && articleRenderer != null) {
            if (event instanceof ColorEvent) {// 字体颜色
                ColorEvent colorEvent = (ColorEvent) event;
                if (colorEvent.isAnimated()) {
                	articleRenderer.animateColor(colorEvent.getFromColor(), colorEvent.getToColor());
                } else {
                	articleRenderer.setColor(colorEvent.getFromColor(), colorEvent.getToColor());
                }
            } else if (event instanceof ValueEvent) {
            	articleRenderer.setValue(((ValueEvent) event).getValue());
            } else if (event instanceof ArticleEvent) {// article 获取
                ArticleEvent ae = (ArticleEvent) event;
                articleRenderer.setArticle(ae.getArticle());
                // Posted when the template has loaded: the load that waited for it runs now.
                refreshDetail(news);
            } else if (event instanceof RelatedEvent) {
                // webViewPool is set to null in onDestroy, so related requests stop once the view
                // has been destroyed.
                if (webViewPool!=null) {
                    RelatedEvent re = (RelatedEvent) event;
                    refreshRelatedNews();// 显示相关新闻
                }
            } else if (event instanceof ReadyEvent || event instanceof PageEvent) {
                // The init-ad task is posted only while the main ad is unfilled, so each repeated
                // ready or page event retries until fillAdArea reports a fill.
                if(!isAdFilled()){
                    post(new NewsOnePageInitAdViewTask(this));
                }
            } else if (event instanceof AdPoolReadyEvent) {
                // Same retry pattern for the small ad inside the related list, gated by
                // smallAdFilled.
                if(!isSmallAdFilled()) {
                    post(new NewsOnePageDetailRenderTask(this));
                }
            } else if (event instanceof WebHeightEvent) {
                if (getWebView() != null) {
                    Logger.info("NewsOnePageDetailView",
                            "onEventInUiThread , EventSetWebViewHeight ===================");
                    // The height arrives in CSS pixels and is converted with display density, plus
                    // one. Example: 1200 at density 2.0 gives (1201)*2 = 2402 px, at full screen
                    // width.
                    int contentHeight = ((WebHeightEvent) event).getHeight();

                    getWebView().setLayoutParams(new LinearLayout.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels, (int) ((contentHeight + 1) *getResources().getDisplayMetrics().density)));
                }
            } else if (event instanceof EventNightModeChanged) {
                EventNightModeChanged nme = (EventNightModeChanged) event;
                onConfigChanged(nme);
            } else if (event instanceof OpenLinkEvent) {
            }
        }
    }

    /**
     * 刷新详情
     */
    protected void refreshDetail(NewsItem source) {
        // Responses or events for any other content id are ignored, so a late result cannot
        // overwrite the current article.
        if (!news.getContentId().equals(source.getContentId())) {
            return;
        }

        if (getWebView() != null && getWebView().isPageReady()) {
        	articleRenderer.setDefineMode(NewsUISdk.INSTAMCE.isEnableDefineMode());
            // On API levels above 18 the article is rendered and the font size applied here. Older
            // levels do this inside loadHtml instead.
            if (Build.VERSION.SDK_INT > 18) {
            	articleRenderer.renderArticle();
                articleRenderer.setValue(fontSize);
            }
            loadHtml();
        } else {
        	// Without a ready template the article stays hidden until the template's ArticleEvent
        	// runs this again.
        	articleRenderer.refresh(false);
            DetailStats.recordPendingLoad(source);
        }
    }

    private boolean isAdFilled() {
        return adFilled;
    }

    private boolean isSmallAdFilled() {
        return smallAdFilled;
    }

    /**
     * Because inflate is called with attachToRoot true, the returned view is adViewLayout itself.
     * The image lookup therefore searches the whole ad layout, and the click listener is set on
     * the ad layout.
     */
    private View addNrView(LayoutInflater layoutInflater,
            RelativeLayout adViewLayout) {

        View view = layoutInflater.inflate(R.layout.onews_detail_nr_layout,
                adViewLayout, true);

        AsyncImageView asyimage = (AsyncImageView) view
                .findViewById(R.id.detail_nr_img);

        // The current time is cast to int and taken modulo the array length; abs covers a negative
        // cast result. Any index above 2 falls back to 0. Example: with length 5 and a remainder
        // of 4, index 0 is used.
        int randomImagePosition = Math
                .abs((int) System.currentTimeMillis() % ConfigKeys.SAMPLE_IMAGE_URLS.length);

        if (2 < randomImagePosition) {
            randomImagePosition = 0;
        }

        asyimage.setImageUrl(ConfigKeys.SAMPLE_IMAGE_URLS[randomImagePosition]);
        view.setOnClickListener(adClickListener);
        return view;
    }
    /**
     * Copies each non-null value into the result and then nulls the entry while keeping its key. A
     * second drain therefore returns an empty list, and recordShownRelated / recordClickedRelated
     * still see the key, so an item is reported at most once for the life of the view.
     */
    private List<NewsItem> drainRelatedNews(Map<String, NewsItem> xNewsDataZipMap) {
        List<NewsItem> result = new ArrayList<NewsItem>();
        Iterator<Entry<String, NewsItem>> iter = xNewsDataZipMap
                .entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, NewsItem> mapEntry = iter.next();
            if(!(mapEntry.getValue() instanceof NewsItem)){
                continue;
            }
            result.add(mapEntry.getValue());
            mapEntry.setValue(null);
        }

        return result;
    }

    /**
     * 填充广告区域数据
     */
    void fillAdArea(LayoutInflater layoutInflater) {
        // The ad area is filled only when related ads are enabled and a network is available.
        // Otherwise only the background is applied.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);

        if (showRelatedAd && networkAvailable) {
            Map<String, String> params = new HashMap<String, String>();
            Logger.trace("cpid" + news.getCpid());
            Logger.trace("newsid" + news.getContentId());
            params.put("cpid", news.getCpid());
            params.put("newsid", news.getContentId());
            // The alternative view from addNrView replaces the native ad only when both SDK flags
            // are on, the detail mode is 1 and the named app package is not installed. Every other
            // case requests a native ad.
            if (NewsSdk.INSTAMCE.isAmberLite() && NewsSdk.INSTAMCE.isNRShowInDetail()){
                if(1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext()) && !AppUtils.isAppInstalled(context, "com.mobilesrepublic.appy")){
                    addNrView(layoutInflater, adLayout);
                } else {
                    NativeAdManager.getInstance().showRelativeLayoutAd(
                            adLayout, params);
                }
            } else {
                NativeAdManager.getInstance().showRelativeLayoutAd(
                        adLayout, params);
            }

            // Any child in adLayout counts as a fill. The fill or miss is reported, and only a
            // fill makes the ad area shown.
            if (0 < adLayout.getChildCount()) {
                setAdFilled(true);
                showAdLayout();
                NewsReporter.reportAdFill(scenario, "1", "1", "1");
            } else {
                setAdFilled(false);
                NewsReporter.reportAdFill(scenario, "1", "0", "1");
            }

        }

        applyAdBackground();
    }

    void applyDetailResponse(NewsItem item, DetailResponse result) {
        String contentId = item.getContentId();

        // The result is applied only if the WebView is still bound to the same content id. A
        // response that arrives after the item changed is counted as a load failure.
        if (getWebView() != null
                && getWebView().getONews().getContentId().equals(contentId)) {
            news.setImage(item.getImage());// image
            news.setPubTime(item.getPubTime());// time
            news.setSource(item.getSource());// news_source
            news.setBody(item.getBody());
            news.setTitle(item.getTitle());
            news.setSummary(item.getSummary());
            news.setUrl(item.getUrl());
            news.setOriginalUrl(item.getOriginalUrl());
            news.setAuthor(item.getAuthor());
            news.setBodyImages(item.getBodyImages());
            news.setBodyVideos(item.getBodyVideos());
            news.setTags(item.getTags());
            news.setCategory(item.getCategory());
            news.setLikeCount(item.getLikeCount());
            news.setCommentCount(item.getCommentCount());
            news.setContentType(item.getContentType());
            news.setCpid(item.getCpid());
            // An existing share URL is kept; the response's URL is used only when none is set.
            if(TextUtils.isEmpty(news.getShareUrl())){
            	news.setShareUrl(item.getShareUrl());
            }
            
            getWebView().setONews(news);
            
            // Only sourceType 4 carries a source URL from the response body, and it is reported
            // immediately as well as saved for the read reports.
            if (sourceType == 4) {
                pendingSource = result.body.getItem().getSourceUrl();
                NewsReporter.reportDetail(pendingSource, news);
            } else {
                pendingSource = "";
            }
            // Posted so that the setup task runs later on the view's message queue, after the item
            // fields have been updated.
            post(new NewsOnePageSetupTask(this));
        } else {
            DetailStats.recordLoadFailure();
            Logger.debug("[loadDetail]this response is toooooooo slow .... " +
                    "contentId had changed!");
        }
    }

    /**
     * 展示相关的view
     */
    void showRelatedNews(List<NewsItem> list) {
        // Renders only once, guarded by relatedShown: while items are shown, further lists are
        // ignored until clearRelatedNews. Before that, a null or empty list hides the section.
        if (list != null && 0 < list.size() && !relatedShown) {
            relatedShown = true;
            shownRelatedList = list;
            // The first item is rendered by showFirstRelated with its own listener and flag, so
            // this loop starts at index 1.
            relatedLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
            showFirstRelated(list);

            loadSmallAd();
            for (int i = 1; i < list.size(); i++) {
                final NewsItem item = list.get(i);
                ONewsSdkRelatedView onewsSdkRelatedView= new ONewsSdkRelatedView(NewsSdk.INSTAMCE.getAppContext(),item,showRelatedAd,false);
                onewsSdkRelatedView.setOnClickListener(new RelatedNewsItemClickListener(this,item));
                relatedLayout.addView(onewsSdkRelatedView);
                // A divider goes between items but not after the last one in the loop. Example for
                // three items: item0, divider, [small ad], item1, divider, item2, then the
                // trailing divider below.
                if (i != list.size() - 1) {
                    // 返回值类型是view
                    View relatedDivider = View.inflate(
                            NewsSdk.INSTAMCE.getAppContext(),
                            R.layout.onews_fragment_related_news_list_divider,
                            null);

                    relatedLayout.addView(relatedDivider);
                }
            }

            // With more than one item, a final divider closes the list after the last item.
            if (1 < list.size()) {
                // 返回值类型是view
                View relatedDivider = View
                        .inflate(
                                NewsSdk.INSTAMCE
                                        .getAppContext(),
                                R.layout.onews_fragment_related_news_list_divider, null);

                relatedLayout.addView(relatedDivider);
            }
            relateRootLayout.setVisibility(View.VISIBLE);
        } else if (!relatedShown) {
            relateRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the view to be visible, attached and almost opaque, and the on-screen share of its
     * area to be at least visibleRatio. Example: a 1000x200 view with a 1000x15 visible rect gives
     * 15000 < 20000, so false.
     */
    private boolean isViewVisibleEnough(View view) {
        if ((view == null) || (view.getVisibility() != View.VISIBLE) ||
                (view.getParent() == null)) {
            return false;
        }
        if (isViewOpaque(view)) {
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                double visibleArea = rect.width() * rect.height();
                double totalArea = view.getWidth() * view.getHeight();
                return (visibleArea >= totalArea * visibleRatio);
            }
        }
        return false;
    }

    /**
     * The WebView must be acquired and attached before ArticleRenderer is created, because the
     * renderer is built around getWebView().
     */
    private void initWebView(Context context) {
        acquireWebView();
        attachWebView();
        articleRenderer = new ArticleRenderer(context, getWebView(),null);
        headImage.setOnClickListener(headClickListener);
    }

    /**
     * The first item is created with the last constructor flag true and uses
     * RelatedNewsTapListener rather than the click listener of the later items. Showing it reports
     * action 5 for the current article.
     */
    private void showFirstRelated(List<NewsItem> list) {
        final NewsItem item = list.get(0);
        ONewsSdkRelatedView onewsSdkRelatedView= new ONewsSdkRelatedView(NewsSdk.INSTAMCE.getAppContext(),item,showRelatedAd,true);
        onewsSdkRelatedView.setOnClickListener(new RelatedNewsTapListener(this,item));
        relatedLayout.addView(onewsSdkRelatedView);
        // 返回值类型是view
        View relatedDivider = View.inflate(NewsSdk.INSTAMCE.getAppContext(),
                R.layout.onews_fragment_related_news_list_divider, null);

        relatedLayout.addView(relatedDivider);
        ActionReporter.reportAction(context, 5,
                news);
    }

    /**
     * Before API 11 views have no alpha, so they are treated as opaque. Otherwise alpha must be
     * above 0.9.
     */
    @SuppressLint("NewApi")
    private boolean isViewOpaque(View view) {
        if (Build.VERSION.SDK_INT < 11)
            return true;
        return (view.getAlpha() > 0.9f);
    }

    /**
     * Despite its name, it only reports whether the current item has a head image. This drives the
     * head image visibility, the action bar color and the title icons.
     */
    public boolean languageChanged() {
        return news != null && news.hasHeadImage();
    }

    /**
     * 点击记录，只保留第一次
     * @param item 新闻item
     */
    final void recordClickedRelated(NewsItem item){
        // A null item or an id already recorded is ignored. Ids stay recorded even after a drain
        // nulls their value.
        if(item != null && !clickedRelatedNews.containsKey(item.getContentId())){
            clickedRelatedNews.put(item.getContentId(),item);
            if (Logger.enabled) {
                Logger.debug(String.format("关联点击新闻id  %s", item.getContentId()));
            }
        }
    }

    /**
     * 展现记录，只保留第一次
     * @param item 新闻item
     */
    private void recordShownRelated(NewsItem item){
        // Same first-only rule as recordClickedRelated. Called from reportReadMilestone each time
        // the read percentage rises.
        if(item!= null && !shownRelatedNews.containsKey(item.getContentId())){
            shownRelatedNews.put(item.getContentId(), item);
            if (Logger.enabled) {
                Logger.debug(String.format("关联展示新闻id  %s", item.getContentId()));
            }
        }
    }

    /**
     * 展现广告区域
     */
    private void showAdLayout() {
        // Marks the ad area as shown, which enables the visibility restores in onResume and
        // onWindowVisibilityChanged. Action 4 is reported only under the same conditions that make
        // fillAdArea choose addNrView.
        adLayout.setVisibility(View.VISIBLE);
        adLayoutShown = true;
        if (NewsSdk.INSTAMCE.isAmberLite() && NewsSdk.INSTAMCE.isNRShowInDetail()){
            if(1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext())  && !AppUtils.isAppInstalled(context, "com.mobilesrepublic.appy")){
                ActionReporter.reportAction(context,
                        4, news);
            }
        }
    }

    private void setAdFilled(boolean filled) {
        adFilled = filled;
    }

    private void setSmallAdFilled(boolean filled){
        smallAdFilled = filled;
    }

    /**
     * 切换广告背景
     */
    private void applyAdBackground() {
        adLayout.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
    }

    /**
     * 切换接相关新闻ui
     */
    private void applyRelatedTheme() {
        if(rootContainer != null){
            rootContainer.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
        }
        ((TextView) rootContainer.findViewById(R.id.relate_title))
                .setTextColor(ThemeUtils.getColor(R.color.onews_sdk_font_normal_black));
    }



    /**
     * 刷新已加载的相关卡ui
     */
    private void refreshRelatedCards() {
        if (relatedLayout != null) {
            // Only ONewsSdkRelatedView children are refreshed; dividers and ad views are left as
            // they are.
            int childCount = relatedLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = relatedLayout.getChildAt(i);
                if (view instanceof ONewsSdkRelatedView) {
                    ((ONewsSdkRelatedView) view).applyTextColors();
                }
            }
        }
    }

    private void updateActionBarColor(){
        // Without an action bar, none of the title-bar helpers do anything.
        if(actionBar == null){
            return;
        }
        if (languageChanged()) {
            actionBar.setBackgroundColor(ThemeUtils.getColor(R.color.
                    onews_sdk_action_bar_img_color));
        } else {
            actionBar.setBackgroundColor(ThemeUtils.getColor(R.color.
                    onews_sdk_action_bar_no_img_color));
        }
    }

    /**
     * Dark icons for a light title bar without a head image; applyWhiteTitleIcons is the
     * counterpart.
     */
    private void applyNormalTitleIcons() {
        ((ImageView) actionBar.findViewById(R.id.rl_back_img))
                .setImageResource(R.drawable.onews_sdk_title_back);

        ((ImageView) actionBar.findViewById(R.id.rl_share_img))
                .setImageResource(R.drawable.onews_sdk_icon_share);

        ((ImageView) actionBar.findViewById(R.id.rl_font_img))
                .setImageResource(R.drawable.onews_sdk_more);
    }

    private void prepareData() {
        // contentId is cached here and later used by fetchDetail and by the content-id check in
        // onDestroy.
        contentId = news.getContentId();
        if(getWebView() == null) {
            acquireWebView();
        }
        getWebView().setONews(news);
        pendingSource = "";
        FontSizeSettings settings=FontSizeSettings.getInstance(NewsSdk.INSTAMCE.getAppContext());
        // The stored font size is applied by refreshDetail or loadHtml when the article is
        // rendered.
        fontSize = settings.getFontSize();
    }

    private void loadHtml() {
        // Hides the placeholder and marks rendering as not in progress before the article is
        // prepared.
        spaceHolder.setVisibility(View.GONE);
        DetailStats.setRenderingStatus(false);
        Logger.info(this.getClass().getSimpleName(), "setHtml ==============");
        updateActionBarColor();
        updateTitleBar();
		articleRenderer.prepareRender();
        // On API levels above 18 the comment bar task runs 500 ms later. Older levels set the
        // font, render and refresh synchronously here.
        if (Build.VERSION.SDK_INT > 18) {
            postDelayed(new NewsOnePageCommentBarTask(this), 500);
        } else {
			articleRenderer.setValue(fontSize);
			articleRenderer.renderArticle();
			articleRenderer.refresh(true);
        }
        
        Logger.debug("setHtml isArticleReady="+getWebView().isArticleReady());

        // When the WebView has no article content ready, the full detail is requested. Its result
        // arrives through applyDetailResponse.
        if (getWebView() == null || !getWebView().isArticleReady() ) {
            fetchDetail(contentId, scenario);
        }
    }
    /**
     * 加载详情
     */
    private void fetchDetail(final String contentId, ONewsScenario scenario) {
        DetailRequest request = new DetailRequest(scenario);
        request.getContentIds().add(contentId);
        // Third-party marking applies only to sourceType 4, the same case that reads a source URL
        // from the response.
        if (4 == sourceType) {
            request.markThirdParty();
        }
        
        if(getWebView() != null){
            // The start time is stamped before the request is executed, so timing measured from it
            // covers the whole load.
            getWebView().loadStartTime = System.currentTimeMillis();
        }
        NewsOnePageDetailLoadCallback detailLoadCallback = new NewsOnePageDetailLoadCallback(this);
        detailLoadCallback.execute(new DetailRequest[]{request});

    }

    /**
     * Every call asks the pool again and stores the result in the shared static field.
     */
    protected DetailWebview getWebView() {//Provides only access to webView.
        webView = webViewPool.getWebView();
        return webView;
    }

    public ObservableScrollView getRootLayout() {
        return scrollView;
    }

    protected void applyWhiteTitleIcons() {
        ((ImageView) actionBar.findViewById(R.id.rl_back_img))
                .setImageResource(R.drawable.onews_sdk_title_back_white);

        ((ImageView) actionBar.findViewById(R.id.rl_share_img))
                .setImageResource(R.drawable.onews_sdk_icon_share_white);

        ((ImageView) actionBar.findViewById(R.id.rl_font_img))
                .setImageResource(R.drawable.onews_sdk_more_white);
    }

    protected void updateTitleBar() {
        if(actionBar == null){
            return;
        }
        if (languageChanged()) {
            applyWhiteTitleIcons();
            actionBar.findViewById(R.id.shadow).setVisibility(View.GONE);
        } else {
            if (NewsUISdk.INSTAMCE.isEnableDefineMode()) {
                applyWhiteTitleIcons();
            } else {
                applyNormalTitleIcons();
                actionBar.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
            }
        }
    }

    protected void acquireWebView() {
        webView = webViewPool.getWebView();
    }

    public void attachWebView() {
        // WebView 已有父布局时不能再次 addView
        if (getWebView() != null
                && ((ViewGroup) getWebView().getParent()) == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            webViewLayout.addView(getWebView(), params);
            Logger.debug("[Detail]attach WebView");
        }
    }

    /**
     * Removes the WebView from whatever parent it has. Any exception is printed and swallowed, so
     * onDestroy continues.
     */
    public void detachWebView() {
        if (getWebView() != null) {
            try {
                ViewGroup parent = ((ViewGroup) getWebView().getParent());
                if (parent != null) {
                    parent.removeView(getWebView());
                    Logger.debug("[OnPause]detachWebView");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void postScrollTask() {
        postDelayed(scrollTask, 1000);
    }

    /**{@inheritDoc}*/
    @Override
    public void onResume() {
        // Restores the bottom layouts only after the ad area has been shown once. The related
        // section stays visible only if there are related items.
        super.onResume();
        Logger.info("NewsOnePageDetailView"," onResume view ================");
        if (adLayoutShown){
            sharedLayout.setVisibility(View.GONE);
            if (relatedShown) {
                if(0 < relatedNews.size()){
                    relateRootLayout.setVisibility(View.VISIBLE);
                }else{
                    relateRootLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**{@inheritDoc}*/
    @Override
    public void onPause() {
        super.onPause();
        Logger.info("NewsOnePageDetailView"," onPause view ================");
        // The shared layout is hidden unless the hosting activity reports itself paused.
        if (!NewsOnePageDetailActivity.mPaused) {
            sharedLayout.setVisibility(View.GONE);
        }

        if (reportOnPause) {
            // If the reader never scrolled, the percentage is measured once here so the report has
            // a value. It stays -1 if the content has no height yet.
            if(readPercent < 0){//update readpercent;
                updateReadProgress();
            }
            // The order is related stats (which drains both maps), then the page-view report, then
            // the detail-read report with the percentage and pending source.
            reportRelatedStats();
            reportPageView();
            Logger.info("NewsOnePageDetailView", " VIEW , mWebView = " + webView);
            if (getWebView() != null) {
                LocalServiceSdk.reportDetailRead(NewsSdk.INSTAMCE.getAppContext(), news,
                        scenario, sourceType, readPercent,
                        pendingSource, 0,
                        NewsDetailNativeContainerView.getTotalTime(), entryPoint, extraInfo);
                pendingSource = "";
            }
        }
    }

    /**
     * The report variant depends on the source: sourceType 4 uses the pending source URL; a
     * non-empty entryPoint together with extraInfo uses both; sourceType 56 uses the entry point
     * only; all others send the basic report.
     */
    private void reportPageView() {
        if (sourceType == 4) {
            NewsReporter.reportRead(news, helper.getSeconds(), pendingSource);
        } else if(!TextUtils.isEmpty(entryPoint) && !TextUtils.isEmpty(extraInfo)){
            NewsReporter.reportRead(news, scenario, helper.getSeconds(), entryPoint, extraInfo);
        } else if(sourceType == 56){
            NewsReporter.reportRead(news, scenario, helper.getSeconds(), entryPoint);
        }else {
            NewsReporter.reportRead(news, scenario, helper.getSeconds());
        }
    }

    /**
     * Sends the shown and clicked related items, each drained so that a later call sends only
     * items recorded since.
     */
    public void reportRelatedStats() {
        NewsReporter.reportReadingStats(scenario, drainRelatedNews(shownRelatedNews),
                drainRelatedNews(clickedRelatedNews), referrer, news.getContentId());
    }

    /**
     * Stores the item, scenario, source type and entry data that initView and the reports read.
     * The scenario is also bound in the base class.
     */
    private void initData(NewsItem mONews, ONewsScenario xNewsScenario, int sourceTyp,String entryPoint,String extraInfo) {
        super.bindScenario(xNewsScenario);
        this.sourceType = sourceTyp;
        this.news = mONews;
        this.scenario = xNewsScenario;

        this.entryPoint = entryPoint;
        this.extraInfo = extraInfo;
        Logger.debug("DetailView mONews=" + news);
    }

    /**{@inheritDoc}*/
    @Override
    public void onDestroy() {
        // Releases the renderer, the pool content and the renderer's copy of the news. The
        // relative ad provider is notified only if the WebView still shows this view's content. An
        // exception skips the remaining steps in the try block, but detaching still runs.
        super.onDestroy();
        Logger.info("NewsOnePageDetailView"," onDestroy view ================");
        try {
            articleRenderer.destroy();
			webViewPool.clearContent();
			articleRenderer.releaseNews(news.getContentId());
            if(getWebView() != null && contentId.equals(getWebView().getONews().getContentId())){
                NativeAdManager.getInstance().notifyRelativeProvider();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        detachWebView();
        // The pool is dropped after detaching, because detachWebView still needs getWebView, which
        // reads from the pool.
        if(webViewPool != null){
            webViewPool = null;
        }

    }


    protected int getActionBarBackgroundColor(){
    	// Assumes the action bar background is a ColorDrawable. Without an action bar, the
    	// no-image theme color is returned.
    	return actionBar !=null ?((ColorDrawable)actionBar.getBackground()).getColor() : ThemeUtils.getColor(R.color.onews_sdk_action_bar_no_img_color);
    }

    public void setNativeViewListener (final ItemClickCallback mContentListener) {
        nativeViewListener = mContentListener;
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.info("NewsOnePageDetailView","NewsOnePageDetailView, onWindowVisibilityChanged enter");
        // On becoming visible, the layouts hidden during the invisible state are restored once the
        // ad area has been shown. The related section shows only if it was rendered and items
        // exist.
        if (View.VISIBLE == visibility) {
            Logger.info("NewsOnePageDetailView","NewsOnePageDetailView, onWindowVisibilityChanged enter, View.VISIBLE == visibility");
            if(adLayoutShown) {
                adLayout.setVisibility(View.VISIBLE);
                sharedLayout.setVisibility(View.GONE);
                relateRootLayout.setVisibility(relatedShown && 0 < relatedNews.size() ? View.VISIBLE : View.GONE);
            }
        } else if(View.INVISIBLE == visibility || View.GONE == visibility) {
            Logger.info("NewsOnePageDetailView","NewsOnePageDetailView, onWindowVisibilityChanged enter, View.INVISIBLE == visibility || View.GONE == visibility");
            // While the hosting activity is not paused, the ad and related areas are made
            // invisible rather than gone, so the layout keeps their space.
            if(!NewsOnePageDetailActivity.mPaused) {
                adLayout.setVisibility(View.INVISIBLE);
                sharedLayout.setVisibility(View.GONE);
                relateRootLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Posts the related-news render task one second later on the view's message queue.
     */
    protected void postUpdateTask() {
        postDelayed(delayedShowTask, 1000);
    }
}
