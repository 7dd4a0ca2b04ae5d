/*
 * Shows one news article in a pooled WebView inside an ObservableScrollView, with a head image,
 * share icons, an ad or NR slot and a related-news list below it. newInstance packs the arguments
 * that onCreate reads back. onCreateView takes a WebView pool, builds the handler and the WebView,
 * then initData and onNewsUpdated lead to renderHtml, which either shows the content at once or
 * starts loadDetail, whose success in onLoadSuccess posts SetDetailPageRunnable. Events reach
 * dispatchEvent and fill the ad slot, the footer or the WebView height. Scroll callbacks track
 * read progress and slide the action bar, and onPause sends the reading report built from that
 * shared field state.
 */
package com.cmcm.newssdk.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.config.ConfigKeys;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.event.EventNightModeChanged;
import com.cmcm.newssdk.event.PageEvent;
import com.cmcm.newssdk.manager.WebViewPoolManager;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.event.ArticleEvent;
import com.cmcm.newssdk.onews.event.ColorEvent;
import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.event.ErrorContentIdEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.ReadyEvent;
import com.cmcm.newssdk.onews.event.RelatedEvent;
import com.cmcm.newssdk.onews.event.ValueEvent;
import com.cmcm.newssdk.onews.event.WebHeightEvent;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.request.DetailRequest;
import com.cmcm.newssdk.onews.loader.DetailResponse;
import com.cmcm.newssdk.onews.request.InsertOptions;
import com.cmcm.newssdk.onews.request.RelatedRequestFactory;
import com.cmcm.newssdk.onews.report.detail.NewsReporter;
import com.cmcm.newssdk.onews.report.action.ActionReporter;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.ObservableScrollView;
import com.cmcm.newssdk.ui.ShareIconsHelper;
import com.cmcm.newssdk.ui.widget.ONewsSdkRelatedView;
import com.cmcm.newssdk.ui.widget.scroll.ScrollCallbacks;
import com.cmcm.newssdk.ui.widget.scroll.ScrollColorUtils;
import com.cmcm.newssdk.ui.widget.scroll.ScrollState;
import com.cmcm.newssdk.util.AppUtils;
import com.cmcm.newssdk.util.DisplayUtils;
import com.cmcm.newssdk.util.FontSizeSettings;
import com.cmcm.newssdk.util.SystemUtils;
import com.cmcm.newssdk.util.share.ShareUtils;
import com.cmcm.newssdk.util.template.WebViewPool;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsOnePageDetailFragment extends NewsBaseFragment implements ScrollCallbacks {

    /**
     * Outer container of the related section; it starts hidden and is shown only by
     * showRelatedNews, or by onResume when pending items exist.
     */
    protected LinearLayout relatedRootLayout;
    NewsOnePageDetailActivity detailActivity;
    ArticleRenderer detailHelper;
    ObservableScrollView scrollView;
    /**
     * Last scrollY from onScrollChanged; saveScrollState writes it into the arguments and
     * restoreScrollState scrolls back to it.
     */
    int webViewScrollPosition;
    protected View rootContainer;
    DetailWebview webView;
    AsyncImageView headImage;
    String newsId;
    /**
     * Set by updateAdVisibility; onResume re-shows the share and related sections only once this
     * is true.
     */
    private boolean isAdLoaded = false;
    private boolean isRelatedShown = false;
    private boolean isShareIconsShown = false;
    /**
     * When true, onPause sends the read report; no code in this class sets it to false.
     */
    protected boolean isActive = true;
    protected View spaceHolder;
    private LinearLayout webViewLayout;
    protected RelativeLayout adLayout;
    protected LinearLayout sharedLayout;


    /**
     * Carries the delayed render steps, the reload message 1003 and the runnables that receive
     * this fragment. Created in onCreateView and created again in the direct branch of
     * initWebView.
     */
    protected DetailHandler detailHandler;
    protected int displayMode;

    protected int fromSource;


    /**
     * Item from the arguments; onLoadSuccess updates its fields in place, so the WebView and the
     * reports keep the same object.
     */
    protected NewsItem news;

    protected LinearLayout relatedNewsLayout;
    private WebViewPool webViewPool;

    List<NewsItem> relatedNews;

    View.OnClickListener headClickListener = new HeadImageClickListener(this);
    private String lastShareUrl = "";
    // 记录关联曾展示和点击过的关联新闻
    private Map<String, NewsItem> shownRelatedNews = new HashMap<String, NewsItem>();
    private Map<String, NewsItem> clickedRelatedNews = new HashMap<String, NewsItem>();

    /**
     * Read by showPendingRelated, which records its items as shown in list order as reading
     * progress grows; onResume shows the related section only when it is non-empty.
     */
    List<NewsItem> pendingRelatedNews = new ArrayList<NewsItem>();

    /**
     * Passed to reportReading together with the shown and clicked related items.
     */
    String referrer = "";
    String extraInfo = "";

    // 定义文档的上一级的contentId，如果有的话
    protected String relatedContentId;

    /**
     * Read from the arguments and passed, with relatedContentId, to reportNewsRead in onPause.
     */
    private String relatedUpack;

    /**
     * True for fromSource 4 or when the detail ad setting is on; when false, inflateViews leaves
     * the ad slot empty.
     */
    private boolean isAdEnabled;


    private View.OnClickListener nrClickListener = new OpenNrAppClickListener(this);

    /**
     * Makes the half-read stat in trackScrollProgress fire at most once per fragment.
     */
    private boolean hasReachedBottom = false;

    /**
     * Both stay -1 until trackScrollProgress first measures a non-zero content height. percentStep
     * is contentHeight / 101 and readPercent is the highest percent reached, from 0 to 100.
     */
    private int percentStep = -1;
    private int readPercent = -1;
    /**
     * scrollOffset is the change in scrollY since the previous callback: positive while scrolling
     * down, negative while scrolling up.
     */
    int scrollOffset = 0;
    int lastScrollY = 0;

    /**
     * In dp; added to the distance over which the action bar fades in above the head image.
     */
    private static final int HEAD_OFFSET = 8;

    private Bundle savedState;

    private RelativeLayout actionBarLayout;

    /**
     * Fraction of a view's area that must be on screen for isViewVisible to count it.
     */
    private float minVisibleRatio = 0.1f;

    /**
     * True once adLayout has any child, whether a native ad or the NR view; it stops further
     * InflateViewRunnable posts.
     */
    private boolean isNrShown = false;
    /**
     * Set by reportRelatedExposure; while false, AdPoolReadyEvent posts ShowFooterRunnable.
     */
    private boolean isDetailReady = false;

    /**
     * 初始化WebView
     */
    private void initWebView() {

        Logger.log(getClass().getSimpleName(), " initWebView ================");

        setupWebView();

        // For these variants the WebView is not attached here. After 100 ms the 1003 wait starts
        // if the page is still not ready, and the return skips the direct setup below.
        if (NewsSdk.INSTAMCE.isAmberLite()
                || NewsSdk.INSTAMCE.isZhuoyi()
                || NewsSdk.INSTAMCE.is4GInternet()) {
            detailHandler.postDelayed(new Runnable() {


                @Override
                public void run() {
                    // 如果 WebView 还没Ready
                    if (!getWebView().isPageReady()) {
                        // 开始等待WebView Ready的状态
                        scheduleReload();
                    }
                }
            }, 100);

            // The WebView is attached and its renderer made as soon as the UI thread is free.
            detailHandler.post(new ViewSetupRunnable(this));
            return;
        }


        // Direct path: attach the pooled WebView, replace the handler from onCreateView, and build
        // the renderer that posts through the new handler.
        attachWebView();

        detailHandler = new DetailHandler(this, this);

        detailHelper = new ArticleRenderer(getActivity(), getWebView(), detailHandler);

        headImage.setOnClickListener(headClickListener);
    }


    protected DetailWebview getWebView() {
        Logger.log(getClass().getSimpleName(), " mWebView = " + webView);
        return webView;
    }


    /**
     * The WebView is destroyed only if it was attached to a parent. The pool is removed by its
     * index in either case.
     */
    public void detachWebView() {
        if (getWebView() != null) {
            try {

                ViewGroup parent = (ViewGroup) getWebView().getParent();
                if (parent != null) {
                    parent.removeView(getWebView());
                    // Nulling the field after destroy makes later getWebView callers see null
                    // instead of a destroyed view.
                    if (webView != null) {
                        webView.destroy();
                        webView = null;
                    }
                    Logger.logDebug("[OnPause]detachWebView");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (webViewPool != null) {
            WebViewPoolManager.getInstance().removePool(webViewPool.index);
        }
    }


    public void attachWebView() {

        Logger.log(getClass().getSimpleName(), " attachWebView ================");
        if (getWebView() != null) {

            ViewGroup parent = (ViewGroup) getWebView().getParent();
            // Adding a view that already has a parent throws IllegalStateException, so the view is
            // added only when it is detached, and repeated calls do nothing.
            if (parent == null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                webViewLayout.addView(getWebView(), lp);
                Logger.logDebug("[Detail]attach WebView");
            }

        }

    }


    protected void setupWebView() {
        Logger.log("NewsOnePageDetailFragment", "setupWebView");
        // Overwrites webView with the pool's view, which is null when the pool has none.
        webView = webViewPool.getWebView();
        if (webView != null) {
            Logger.logDebug("[setupWebView] already has");
            return;
        }
    }

    protected void scheduleReload() {
        // Needs detailHandler. Message 1003 is handled by DetailHandler after 1000 ms.
        detailHandler.sendEmptyMessageDelayed(1003, 1000);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Logger.log(getClass().getSimpleName(), " initData =========================================== ");

        // newsId is kept so that onDestroyView can compare it with the item the WebView holds at
        // that time.
        newsId = news.getId();
        if (getWebView() == null) {
            setupWebView();
        }
        getWebView().setONews(news);
        lastShareUrl = "";
        // The font-size setting becomes the display mode applied before each renderArticle call.
        displayMode = FontSizeSettings.getInstance(NewsSdk.INSTAMCE.getAppContext()).getFontSize();
    }

    private void renderHtml() {
        // The order matters: the action bar is coloured and given icons for the head-image state
        // before the renderer prepares and renders.
        spaceHolder.setVisibility(View.GONE);
        DetailStats.setRenderingStatus(false);
        Logger.log(getClass().getSimpleName(), "setHtml ==============");
        applyActionBarColor();
        updateActionBar();
        detailHelper.prepareRender();
        // Zhuoyi and 4G variants render at once. On API levels above
        // JELLY_BEAN_MR2 the render is delayed by 500 ms. Older levels render at once.
        if (NewsSdk.INSTAMCE.isZhuoyi() || NewsSdk.INSTAMCE.is4GInternet()) {
            detailHelper.setDisplayMode(displayMode);
            detailHelper.renderArticle();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                && !NewsSdk.INSTAMCE.isZhuoyi() && !NewsSdk.INSTAMCE.is4GInternet())  {
            detailHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailHelper.setDisplayMode(displayMode);
                    detailHelper.renderArticle();
                }
            }, 500);
        } else {
            detailHelper.setDisplayMode(displayMode);
            detailHelper.renderArticle();
        }

        // If the WebView already holds the article, the content is shown right away; otherwise the
        // detail request runs and onLoadSuccess continues the flow.
        Logger.logDebug("setHtml isArticleReady="+getWebView().isArticleReady());
        if(getWebView() != null && getWebView().isArticleReady()) {
            detailHelper.showContent();
        } else {
            loadDetail(newsId, scenario);
        }

    }



    /**
     * 是否有头图
     */
    public boolean hasHeadImage() {
        // Decides the action bar colour, the icon set, the shadow and whether headImage is shown.
        return news.hasImage();
    }

    protected void setLightActionBarIcons() {
        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more_white);
    }

    protected void updateActionBar() {
        if (actionBarLayout != null) {
            // With a head image: light icons, no shadow. Without one: light icons in define mode,
            // otherwise dark icons with the shadow.
            if (hasHeadImage()) {
                setLightActionBarIcons();
                actionBarLayout.findViewById(R.id.shadow).setVisibility(View.GONE);
            } else {//无头图情况
                if (NewsUISdk.INSTAMCE.isEnableDefineMode()) {
                    setLightActionBarIcons();
                } else {
                    setDarkActionBarIcons();
                    actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected int getActionBarColor() {
        if (actionBarLayout != null) {
            // The cast needs a ColorDrawable background; applyActionBarColor sets it through
            // setBackgroundColor.
            return ((ColorDrawable) actionBarLayout.getBackground()).getColor();
        }
        return ThemeUtils.getColor(R.color.onews_sdk_action_bar_no_img_color);
    }

    private void applyActionBarColor() {
        if (actionBarLayout != null) {
            if (hasHeadImage()) {
                actionBarLayout.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_action_bar_img_color));
            } else {
                actionBarLayout.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_action_bar_no_img_color));
            }
        }
    }


    /**
     * 显示关联新闻
     */

    synchronized void showRelatedNews(List<NewsItem> value) {
        // Null, empty, already shown, or canAcquire() true: the section is hidden and
        // isRelatedShown is cleared, so a later call can try again.
        if (value == null || value.size() <= 0 || isRelatedShown || WebViewPoolManager.getInstance().canAcquire()) {
            relatedRootLayout.setVisibility(View.GONE);
            isRelatedShown = false;
            return;
        }
        isRelatedShown = true;

        relatedNews = value;
        relatedNewsLayout.setOrientation(LinearLayout.VERTICAL);

        // From an empty layout, three items give: item, divider, item, divider, item, divider. The
        // exposure report runs after the first item and its divider are added and before the rest.
        addFirstRelated(value);
        reportRelatedExposure();


        // Items from index 1 use RelatedItemTapListener, while the first uses
        // RelatedItemClickListener.
        for (int i = 1; i < value.size(); i++) {
            NewsItem news = value.get(i);
            // 添加关联新闻 View
            ONewsSdkRelatedView itemView = new ONewsSdkRelatedView(NewsSdk.INSTAMCE.getAppContext(), news, isAdEnabled, false);
            // 设置点击 tag 并监听
            itemView.setOnClickListener(new RelatedItemTapListener(this, news));
            relatedNewsLayout.addView(itemView);

            // 添加 divider
            if (i != value.size() - 1) {
                View divider = View.inflate(NewsSdk.INSTAMCE.getAppContext(),
                        R.layout.onews_fragment_related_news_list_divider, null);
                relatedNewsLayout.addView(divider);
            }

        }
        // Trailing divider after the last item, added only when the loop added at least one item.
        if (1 < value.size()) {
            View divider = View.inflate(NewsSdk.INSTAMCE.getAppContext(),
                    R.layout.onews_fragment_related_news_list_divider, null);
            relatedNewsLayout.addView(divider);
        }

        relatedRootLayout.setVisibility(View.VISIBLE);
    }

    private void addFirstRelated(List<NewsItem> value) {
        NewsItem news = value.get(0);
        // 添加第一个 关联新闻 View
        ONewsSdkRelatedView firstItemView = new ONewsSdkRelatedView(
                NewsSdk.INSTAMCE.getAppContext(), news, isAdEnabled, false);
        firstItemView.setOnClickListener(new RelatedItemClickListener(this, news));
        relatedNewsLayout.addView(firstItemView);

        // 添加 divider
        View divider = View.inflate(NewsSdk.INSTAMCE.getAppContext(),
                R.layout.onews_fragment_related_news_list_divider, null);
        relatedNewsLayout.addView(divider);

        // Action 5 is reported with this fragment's article, not with the related item.
        ActionReporter.reportAction(getActivity(), 5, this.news);
    }

    /**
     * 关联展示
     */
    private synchronized void reportRelatedExposure() {

        Map<String, String> params = new HashMap<String, String>();
        Logger.logKey("cpid" + news.getCpid());
        Logger.logKey("newsid" + news.getId());
        params.put("cpid", news.getCpid());
        params.put("newsid", news.getId());

        NativeAdManager.getInstance().showLinearLayoutAd(relatedNewsLayout, params);
        // Before showLinearLayoutAd the layout holds two children, the first item and its divider,
        // so the count reaches 3 only if that call added a view.
        if (3 <= relatedNewsLayout.getChildCount()) {
            setDetailReady(true);
        } else {
            setDetailReady(false);
        }
    }

    /**
     * Empties the list and clears the flag, so showRelatedNews can fill it again.
     */
    final synchronized void clearRelatedViews() {
        relatedNewsLayout.removeAllViews();
        isRelatedShown = false;
    }


    private void setAdBackground() {
        adLayout.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
    }

    private synchronized void addShareIcons() {
        // Runs at most once: disabled by the host setting or skipped once the icons were added.
        if (!NewsUISdk.INSTANCE.isDetailPageShowShareIcons()
                || isShareIconsShown) {
            return;
        }
        try {
            sharedLayout.setVisibility(View.VISIBLE);

            // With no URL for the article, the share row loses its margins.
            if (TextUtils.isEmpty(news.getUrl())) {
                LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(sharedLayout.getLayoutParams());
                lay.setMargins(0, 0, 0, 0);
                sharedLayout.setLayoutParams(lay);
            }
            // The flag is set before the inflation, so an OutOfMemoryError caught below still
            // leaves it true and the icons are not tried again.
            isShareIconsShown = true;
            ShareIconsHelper shareIconsHelper = new ShareIconsHelper();
            LinearLayout shareIconsView = (LinearLayout) View.inflate(NewsSdk.INSTAMCE.getAppContext(),
                    R.layout.onews__detail_share_icon, null);
            // All icons start hidden, and each one is shown and wired only if its package is
            // enabled; with only Twitter and WhatsApp enabled, just those two appear besides the
            // more icon.
            shareIconsHelper.setIconsVisibility(shareIconsView, View.GONE);
            ImageView moreIcon = (ImageView) shareIconsView.findViewById(R.id.more_icon);
            if (SystemUtils.isPackageEnabled(NewsSdk.INSTAMCE.getAppContext(), "com.facebook.katana")) {
                ImageView facebookIcon = (ImageView) shareIconsView.findViewById(R.id.facebook_icon);
                facebookIcon.setVisibility(View.VISIBLE);
                facebookIcon.setOnClickListener(new FacebookShareClickListener(this));
            }
            if (SystemUtils.isPackageEnabled(NewsSdk.INSTAMCE.getAppContext(), "com.twitter.android")) {
                ImageView twitterIcon = (ImageView) shareIconsView.findViewById(R.id.twitter_icon);
                twitterIcon.setVisibility(View.VISIBLE);
                twitterIcon.setOnClickListener(new TwitterShareClickListener(this));
            }
            if (SystemUtils.isPackageEnabled(NewsSdk.INSTAMCE.getAppContext(), "com.whatsapp")) {
                ImageView whatsappIcon = (ImageView) shareIconsView.findViewById(R.id.whatsapp_icon);
                whatsappIcon.setVisibility(View.VISIBLE);
                whatsappIcon.setOnClickListener(new WhatsAppClickListener(this));
            }
            if (SystemUtils.isPackageEnabled(NewsSdk.INSTAMCE.getAppContext(), "com.bsb.hike")) {
                ImageView hikeIcon = (ImageView) shareIconsView.findViewById(R.id.hikemesseger_icon);
                hikeIcon.setVisibility(View.VISIBLE);
                hikeIcon.setOnClickListener(new HikeClickListener(this));
            }
            if (SystemUtils.isPackageEnabled(NewsSdk.INSTAMCE.getAppContext(), "com.google.android.apps.plus")) {
                ImageView googleIcon = (ImageView) shareIconsView.findViewById(R.id.google_icon);
                googleIcon.setVisibility(View.VISIBLE);
                googleIcon.setOnClickListener(new GooglePlusClickListener(this));
            }

            shareIconsHelper.setIconsVisibility(shareIconsView, View.VISIBLE);
            moreIcon.setOnClickListener(new MoreShareClickListener(this));
            sharedLayout.addView(shareIconsView);
            sharedLayout.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError exception) {

        }
    }

    private void setDarkActionBarIcons() {

        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more);
    }


    private boolean isNrShown() {
        return isNrShown;
    }


    private boolean isDetailReady() {
        return isDetailReady;
    }

    private void setDetailReady(boolean detailReady) {
        isDetailReady = detailReady;
    }

    private View inflateNrView(LayoutInflater inflater, RelativeLayout layout) {
        View view = inflater.inflate(R.layout.onews_detail_nr_layout, layout, true);
        AsyncImageView nrImg = (AsyncImageView) view.findViewById(R.id.detail_nr_img);
        // The cast truncates the time before the modulo, and abs turns a negative remainder
        // positive. Any index above 2 falls back to 0, so only the first three entries can be
        // chosen.
        int index = Math.abs((int) System.currentTimeMillis() % ConfigKeys.SAMPLE_IMAGE_URLS.length);
        if (2 < index) {
            index = 0;
        }
        nrImg.setImageUrl(ConfigKeys.SAMPLE_IMAGE_URLS[index]);
        view.setOnClickListener(nrClickListener);
        return view;
    }


    /**
     * The argument keys here must match the ones onCreate reads.
     */
    public static NewsOnePageDetailFragment newInstance(NewsItem news, ONewsScenario scenario, int fromSource,
                                                      String contentId, String upack) {
        NewsOnePageDetailFragment fragment = new NewsOnePageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(":scenario", scenario);
        bundle.putInt(":from", fromSource);
        bundle.putSerializable(":news", news);
        bundle.putString(":related_contentid", contentId);
        bundle.putString(":related_upack", upack);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Gathers the recorded items and sets each map entry to null. A later call on the same map
     * therefore returns nothing, so each item is reported only once. The keys stay in the map,
     * which also stops recordShownRelated and onRelatedNewsClick from adding the same id again.
     */
    private List<NewsItem> collectValues(Map<String, NewsItem> map) {
        List<NewsItem> values = new ArrayList<NewsItem>();
        for (Map.Entry<String, NewsItem> entry : map.entrySet()) {
            // instanceof is false for null, so entries already reported are skipped.
            if (entry.getValue() instanceof NewsItem) {
                values.add(entry.getValue());
                entry.setValue(null);
            }
        }

        return values;
    }


    private void requestRelatedNews() {
        // Requests related items for this article's id in the current scenario; ListLoadCallback
        // handles the result.
        RelatedRequestFactory requestFactory = new RelatedRequestFactory(ONewsScenario.fromId(scenario.getId()));
        InsertOptions request = requestFactory.createRequest(news.getId(), scenario.getId());
        new ListLoadCallback(this).execute(request);
    }


    /**
     * Fills the ad slot under the article, on ReadyEvent or PageEvent.
     */
    void inflateViews(LayoutInflater inflater) {

        boolean isNetAvail = NetworkUtil.isNetworkAvailable(getActivity());

        // Without ads or network, the slot stays empty, but its background is still themed below.
        if (!isAdEnabled || !isNetAvail) {
            // 如果不显示广告
        } else {
            Map<String, String> params = new HashMap<String, String>();
            Logger.logKey("cpid" + news.getCpid());
            Logger.logKey("newsid" + news.getId());
            params.put("cpid", news.getCpid());
            params.put("newsid", news.getId());
            // The NR view is inflated only when the app is AmberLite, NR is shown in detail, the
            // NR mode is 1 and that package is missing. If any of these fails, the native ad
            // manager fills the slot.
            if (!(NewsSdk.INSTAMCE.isAmberLite() &&
                    NewsSdk.INSTAMCE.isNRShowInDetail()) || !(1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext())) ||
                    AppUtils.isPackageInstalled(getActivity(), "com.mobilesrepublic.appy")) {
                NativeAdManager.getInstance().showRelativeLayoutAd(adLayout, params);
            } else {
                inflateNrView(inflater, adLayout);
            }

            // Either branch leads to updateAdVisibility; the flag only records whether anything
            // landed in the slot.
            if (adLayout.getChildCount() > 0) {
                setNrShown(true);
                updateAdVisibility();
            } else {
                setNrShown(false);
                updateAdVisibility();
            }


        }
        setAdBackground();
    }


    private void setNrShown(boolean nrShown) {
        isNrShown = nrShown;
    }

    private void updateAdVisibility() {
        if (isNrShown()) {
            // Both branches mark the ad as loaded, and the slot is made visible either way.
            isAdLoaded = true;

            // Same four conditions as in inflateViews, so action 4 is reported only when the NR
            // view was inflated.
            if (NewsSdk.INSTAMCE.isAmberLite()
                    && NewsSdk.INSTAMCE.isNRShowInDetail()
                    && (1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext()))
                    && !AppUtils.isPackageInstalled(getActivity(), "com.mobilesrepublic.appy")) {
                // 添加之后发送统计上报
                ActionReporter.reportAction(getActivity(), 4, news);
            }
        } else {
            isAdLoaded = true;
            adLayout.setVisibility(View.VISIBLE);
        }

        adLayout.setVisibility(View.VISIBLE);
    }

    private void showAdLayout() {
        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detail 加载回来的结果
     */
    void onLoadSuccess(NewsItem news, DetailResponse response) {

        String newsId = news.getId();
        // Stale-response guard: if the WebView now holds a different item, for example after the
        // user moved to another article, the result is dropped and counted as a load failure.
        if (getWebView() != null
                && getWebView().getONews().getId().equals(newsId)) {
            this.news.setTitle(news.getTitle());
            this.news.setBody(news.getBody());
            this.news.setSource(news.getSource());
            this.news.setImageUrl(news.getImageUrl());
            this.news.setSummary(news.getSummary());
            this.news.setDate(news.getDate());
            this.news.setUrl(news.getUrl());
            this.news.setCategory(news.getCategory());
            this.news.setChannel(news.getChannel());
            this.news.setFrom(news.getFrom());
            this.news.setCover(news.getCover());
            this.news.setThumb(news.getThumb());
            this.news.setTopic(news.getTopic());
            this.news.setAuthor(news.getAuthor());
            this.news.setDesc(news.getDesc());
            this.news.setExtra(news.getExtra());
            this.news.setType(news.getType());
            this.news.setCpid(news.getCpid());
            // An existing altTitle is kept; the response's value fills it only when it is empty.
            if (TextUtils.isEmpty(this.news.getAltTitle())) {
                this.news.setAltTitle(news.getAltTitle());
            }

            getWebView().setONews(this.news);


            // Only fromSource 4 takes the share URL from the response, passes it to the activity
            // and reports the detail; other sources reset it to empty.
            if (fromSource == 4) {
                lastShareUrl = response.data.getNews().getShareUrl();

                if (detailActivity != null) {
                    detailActivity.setPushContentId(response.data.getNews().getShareUrl());
                    detailActivity.setNewsExtra(this.news.getType());
                }
                NewsReporter.reportDetail(lastShareUrl, this.news);
            } else {
                lastShareUrl = "";
            }

            // Posted rather than run inline, so the page update runs on the handler's thread after
            // this callback returns.
            detailHandler.post(new SetDetailPageRunnable(this));
        } else {
            DetailStats.recordLoadFailure();
            Logger.logDebug("[loadDetail]this response is toooooooo slow .... contentId had changed!");
        }
    }


    /**
     * The detail request failed: the message is shown and the page switches to its error view.
     */
    void onNoNetwork(String message) {
        showToast(message);
        new ErrorContentIdEvent().post();
    }

    /**
     * Reads the item into the WebView again, before RefreshRunnable renders it anew.
     */
    void reloadNews() {
        initData();
    }

    void onEmptyRelatedNews() {
        relatedRootLayout.setVisibility(View.GONE);
    }

    /** Fills the ad slot at once, as InflateViewRunnable does after a ReadyEvent. */
    void refreshAd() {
        if (!isNrShown()) {
            new InflateViewRunnable(this).run();
        }
    }

    private void showToast(String text) {
        // The toast appears only while the activity is alive and is a NewsOnePageDetailActivity;
        // otherwise it is dropped.
        if (isActivityFinishing()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if(activity instanceof NewsOnePageDetailActivity) {
            ((NewsOnePageDetailActivity)activity).showToast(text);
        }
    }

    private void loadDetail(String newsId, ONewsScenario scenario) {
        DetailRequest request = new DetailRequest(scenario);
        request.getIds().add(newsId);

        // fromSource 4 forces a refresh instead of using a cached detail. The start time is
        // stamped on the WebView before the request runs.
        if (fromSource == 4) {
            request.setForceRefresh();
        }
        if(getWebView() != null) {
            getWebView().loadStartTime = System.currentTimeMillis();
        }
        new DetailLoadCallback(this).execute(request);
    }

    private boolean isViewVisible(View contentView) {
        if (contentView != null) {
            // 检查可见性
            if (contentView.getVisibility() != View.VISIBLE) {
                return false;
            }
            // 检查父view是否添加
            ViewParent viewParent = contentView.getParent();
            if (viewParent == null) {
                return false;
            }

            // 检查透明度
            if (!isOpaque(contentView)) {
                return false;
            }

            // 检查可见范围
            Rect visibleRect = new Rect();
            boolean isVisibleLocal = contentView.getGlobalVisibleRect(visibleRect);
            if (isVisibleLocal) {
                // Example: a 1000x300 view with a 1000x40 visible rect gives 40000 >= 30000, so it
                // counts as visible.
                if (visibleRect.width() * visibleRect.height()
                        >= (double) (contentView.getWidth() * contentView.getHeight()) * minVisibleRatio) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    private boolean isOpaque(View view) {
        // getAlpha needs Honeycomb, so older levels treat every view as opaque.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return true;
        }

        return view.getAlpha() > 0.9f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays at its default and news stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromSource = bundle.getInt(":from");
            news = (NewsItem) bundle.getSerializable(":news");
            scenario = (ONewsScenario) bundle.getParcelable(":scenario");
            relatedContentId = bundle.getString(":related_contentid");
            relatedUpack = bundle.getString(":related_upack");

            Logger.logDebug("DetailFragment mONews=" + news);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onews__fragment_news_detail, container, false);

        scrollView = (ObservableScrollView) view.findViewById(R.id.root_layout);
        scrollView.setScrollViewCallbacks(this);

        rootContainer = view.findViewById(R.id.root_container);
        headImage = (AsyncImageView) view.findViewById(R.id.head_img);
        headImage.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        webViewLayout = (LinearLayout) view.findViewById(R.id.webviewLayout);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        sharedLayout = (LinearLayout) view.findViewById(R.id.shared_layout);
        relatedRootLayout = (LinearLayout) view.findViewById(R.id.relate_root_layout);
        relatedNewsLayout = (LinearLayout) view.findViewById(R.id.relatednews_layout);
        spaceHolder = view.findViewById(R.id.spaceholder);
        // Ads are enabled for source 4, or when the host's detail ad switch is on.
        isAdEnabled = (4 == fromSource)
                || FontSizeSettings.getInstance(getActivity()).isAdEnabled();

        relatedRootLayout.setVisibility(View.GONE);
        sharedLayout.setVisibility(View.GONE);
        spaceHolder.setVisibility(View.GONE);

        applyActionBarColor();

        updateActionBar();

        if (hasHeadImage()){
            headImage.setVisibility(View.VISIBLE);
        } else {
            headImage.setVisibility(View.GONE);
        }

        // The handler must exist before initWebView, because its delayed branch posts through
        // detailHandler without creating it.
        detailHandler = new DetailHandler(this, this);
        webViewPool = WebViewPoolManager.getInstance().acquirePool();
        // With no pool or no WebView the fragment returns a null view and records a load failure;
        // initWebView never runs.
        if (webViewPool == null  || webViewPool.getWebView() == null) {
            DetailStats.recordLoadFailure();
            return null;
        }
        initWebView();
        // These variants wait 500 ms. If the page is then not ready, they use the 1003 reload wait
        // instead of rendering.
        if (NewsSdk.INSTAMCE.isZhuoyi() || NewsSdk.INSTAMCE.isAmberLite() || NewsSdk.INSTAMCE.is4GInternet()) {
            detailHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (getWebView().isPageReady()) {
                        // 初始化数据
                        initData();
                        onNewsUpdated(news);
                    } else {
                        // 开始等待WebView Ready的状态
                        scheduleReload();
                    }
                }
            }, 500);
        } else {
            initData();
            onNewsUpdated(news);
        }
        return view;
    }


    @Override
    protected void onNightModeChanged(EventNightModeChanged event) {
        super.onNightModeChanged(event);
        // Background, renderer mode, theme colours, related rows and action bar are all updated
        // for the new mode.
        setAdBackground();
        if (detailHelper != null) {
            detailHelper.setDefineMode(NewsUISdk.INSTAMCE.isEnableDefineMode());
        }

        applyTheme();
        refreshRelatedViews();
        updateActionBar();
        applyActionBarColor();
    }


    private void applyTheme() {
        if (rootContainer != null) {
            rootContainer.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
        }
        ((TextView) rootContainer.findViewById(R.id.relate_title)).setTextColor(
                ThemeUtils.getColor(R.color.onews_sdk_font_normal_black));
    }

    private void refreshRelatedViews() {
        if (relatedNewsLayout != null) {
            // Only ONewsSdkRelatedView children take the new text colours; dividers are skipped.
            int count = relatedNewsLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = relatedNewsLayout.getChildAt(i);
                if (view instanceof ONewsSdkRelatedView) {
                    ((ONewsSdkRelatedView) view).applyTextColors();
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Any exception during teardown is caught and printed, so onDestroyView always completes.
        try {
            super.onDestroyView();
            if (detailHelper != null) {
                detailHelper.destroy();
            }
            if (webViewPool != null) {
                webViewPool.clearContent();
            }
            if (detailHelper != null) {
                detailHelper.releaseNews(news.getId());
            }

            // The ad provider is notified only when the WebView still holds this fragment's
            // article.
            if (newsId.equals(getWebView().getONews().getId())) {
                NativeAdManager.getInstance().notifyRelativeProvider();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logDebug("onDestroyView");
        if(getWebView() != null && getWebView().getONews() != null) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Removes and destroys the WebView and gives its pool back by index.
        detachWebView();

    }

    @Override
    public void onPause() {
        super.onPause();

        // The scroll position is saved first, so restoreScrollState can use it after a resume.
        saveScrollState();

        if (!NewsOnePageDetailActivity.mPaused) {
        }
        if (isActive) {
            reportReading();

            // 再次记录下滚动进度
            if (0 > readPercent) {
                trackScrollProgress();
            }

            LocalServiceSdk.reportNewsRead(
                    NewsSdk.INSTAMCE.getAppContext(),
                    news,
                    scenario,
                    this.fromSource,
                    this.readPercent,
                    lastShareUrl,
                    getOperation(),
                    getReadSeconds(),
                    relatedContentId,
                    relatedUpack);
            // Cleared after sending, so the share URL goes out once per load.
            lastShareUrl = "";
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        // Share and related sections come back only after the ad slot has loaded.
        if (isAdLoaded) {
            if (isShareIconsShown) {
                sharedLayout.setVisibility(View.VISIBLE);
            }

            if (isRelatedShown) {
                if(pendingRelatedNews.size() > 0) {
                    relatedRootLayout.setVisibility(View.VISIBLE);
                } else {
                    relatedRootLayout.setVisibility(View.GONE);
                }
            }
        }
        restoreScrollState();
    }


    private void saveScrollState(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The same Bundle is reused and stored under "saveState" in the arguments, so it
            // outlives the view.
            if (null == savedState) {
                savedState = new Bundle();
            }
            savedState.putInt("webViewScrollPosition", webViewScrollPosition);
            bundle.putBundle("saveState", savedState);
        }
    }


    public void reportReading() {
        // collectValues nulls the entries it returns, so each pause reports only items not
        // reported before.
        NewsReporter.reportReadingStats(scenario, collectValues(shownRelatedNews),
                collectValues(clickedRelatedNews), referrer, news.getId());
    }


    public void restoreScrollState(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Nothing happens until a pause has saved state. A non-zero position is restored at
            // once; 0 scrolls to the top after 600 ms.
            if (null != bundle.getBundle("saveState")) {
                savedState = bundle.getBundle("saveState");
                webViewScrollPosition = savedState.getInt("webViewScrollPosition", 0);
                if (webViewScrollPosition != 0) {
                    scrollView.post(new ScrollToSavedRunnable(this));
                } else {
                    scrollView.postDelayed(new ScrollToTopRunnable(this), 600);
                }
            }
        }
    }

    public boolean isActive() {
        return isActive;
    }



    @Override
    public void onAdReady(ScrollState scrollState) {

    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY,
                                boolean isFirstScroll, boolean isDragging, ScrollState scrollState) {
        // Stored on every callback so the next pause saves the latest offset.
        webViewScrollPosition = scrollY;

        trackScrollProgress();

        if (actionBarLayout != null && NewsUISdk.INSTANCE.isActionBarHidden()) {
            if (hasHeadImage()) {
                int baseColor = getActionBarColor();
                // Example: head 600 px, bar 150 px, 8 dp taken as 24 px gives 474 px; scrollY 237
                // gives alpha 0.5, above 0.1, so dark icons.
                float alpha = Math.min(1, (float) scrollY / (headImage.getHeight() - actionBarLayout.getHeight() + DisplayUtils.dipToPx(HEAD_OFFSET)));
                actionBarLayout.setBackgroundColor(ScrollColorUtils.blend(alpha, baseColor));
                if (0.1 < alpha) {
                    setDarkActionBarIcons();
                } else {
                    setLightActionBarIcons();
                }
            }
            // Parallax: the head image moves half as fast as the content, using integer division.
            ViewHelper.setTranslationY(headImage, scrollY / 2);

            // 计算actionBar隐藏和显示
            scrollOffset = scrollY - lastScrollY;
            // Hide: past the threshold and scrolling down, the bar moves up by the offset.
            // Example: height 150, translation -130, offset 40 would reach -170, so it is clamped
            // to -150.
            if (((scrollY >= headImage.getHeight() - actionBarLayout.getHeight() + 10 && hasHeadImage())
                    || (scrollY > actionBarLayout.getHeight() && !hasHeadImage())) //上下翻动阈值
                    && ViewHelper.getTranslationY(actionBarLayout) >= -actionBarLayout.getHeight() && scrollOffset > 0) {
                if(-actionBarLayout.getHeight() <= ViewHelper.getTranslationY(actionBarLayout) - scrollOffset) { //正在向上掩盖
                    if(hasHeadImage()) actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    ViewHelper.setTranslationY(actionBarLayout, ViewHelper.getTranslationY(actionBarLayout) - scrollOffset);
                }
                else {//已完成掩盖
                    ViewHelper.setTranslationY(actionBarLayout, -actionBarLayout.getHeight());
                }
            }
            else if (ViewHelper.getTranslationY(actionBarLayout) <= 0 && scrollOffset < 0) {
                // Show: scrolling up moves the bar down by the offset until translation 0. At 0
                // the shadow is hidden again when there is a head image.
                if (0 >= ViewHelper.getTranslationY(actionBarLayout) - scrollOffset){//正在向下显示
                    if(hasHeadImage()) actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    ViewHelper.setTranslationY(actionBarLayout, ViewHelper.getTranslationY(actionBarLayout) - scrollOffset);
                }
                else {//已完成显示
                    ViewHelper.setTranslationY(actionBarLayout, 0);
                    if(hasHeadImage()) actionBarLayout.findViewById(R.id.shadow).setVisibility(View.GONE);
                }
            }
            // Saved for the next callback's scrollOffset.
            lastScrollY = scrollY;

        }
    }


    private void recordShownRelated(NewsItem related) {
        // Deduplicated by id. Since collectValues keeps the keys, an item already reported is not
        // recorded again.
        if (related != null && !shownRelatedNews.containsKey(related.getId())) {
            shownRelatedNews.put(related.getId(), related);
            if (Logger.enabled) {
                Logger.logDebug(String.format("关联展示新闻id  %s", related.getId()));
            }
        }
    }


    void onRelatedNewsClick(NewsItem relateNews) {
        // Same dedupe by id as recordShownRelated, but for clicks.
        if (relateNews != null && !clickedRelatedNews.containsKey(relateNews.getId())) {
            clickedRelatedNews.put(relateNews.getId(), relateNews);
            if (Logger.enabled) {
                Logger.logDebug(String.format("关联点击新闻id  %s", relateNews.getId()));
            }
        }
    }

    void shareToOtherApps(String packageName) {
        WebViewPool.logAction(4, this.news.getId());
        // Marks the activity as paused for sharing before the share intent leaves the app.
        NewsOnePageDetailActivity.mPaused = true;
        ShareUtils.shareToApp(NewsSdk.INSTAMCE.getAppContext(), packageName, this.news.getSummary(),
                getWebView().getShareUrl(), "");
        DetailStats.recordShare(2);
    }

    /**
     * Runs once the article is shown: share icons, the related-news request and the ad area.
     */
    protected void showContent() {
        addShareIcons();
        requestRelatedNews();
        showAdLayout();
        // The extras run 2000 ms after the content is shown.
        detailHandler.postDelayed(new DelayedExtrasRunnable(this), 2000);
    }

    private void trackScrollProgress() {
        if (getWebView() == null) {
            return;
        }
        if (scrollView == null) {
            return;
        }

        // The WebView reports its content height unscaled, so it is multiplied by the scale to
        // compare it with scroll pixels.
        int contentHeight = getWebView().getContentHeight();
        float realContentHeight = getWebView().getScale() * contentHeight;

        int scrollY = scrollView.getScrollY();
        int screenHeight = DisplayUtils.getScreenHeight();
        // 已读完时，不就进行处理了
        if (100 > readPercent) {
            float viewBottom = scrollY + screenHeight;
            // 内容未填充满，不考虑滚动了
            if (0 == realContentHeight) {
                return;
            }

            // Set once from the unscaled height: 1000 gives 1000 / 101 = 9.
            if (0 >= percentStep) {
                percentStep = contentHeight / 101;
            }

            int scrollPercent = (int) (100 * viewBottom / realContentHeight);

            if (readPercent < scrollPercent && scrollPercent <= 100) {
                readPercent = scrollPercent;

                showPendingRelated();
            }

            // Fires once when the bottom is within 150 px of the end while the ad slot is not
            // visible.
            if (150 >= (realContentHeight - viewBottom)
                    && !hasReachedBottom && !isViewVisible(adLayout) && !hasReachedBottom) {
                DetailStats.recordHalfRead();
                hasReachedBottom = true;
            }

        }
    }


    private void showPendingRelated() {
        int showCount = pendingRelatedNews.size();
        // Example: percentStep 9, readPercent 90 gives frequence 8; with 3 pending items, indexes
        // 0 to 2 need 6, 7 and 8, so all are recorded. At 70 percent frequence is 6, so only index
        // 0 is recorded.
        int frequence = (int) (percentStep * readPercent * 1.0F / 100);
        if (frequence >= percentStep - showCount) {
            for (int i = 0; i < showCount; i++) {
                // 分段显示
                if (frequence >= (percentStep - showCount) + i) {
                    NewsItem relatedNews = pendingRelatedNews.get(i);
                    recordShownRelated(relatedNews);
                }
            }
        }
    }


    protected void onNewsUpdated(NewsItem news) {

        // Only updates for this fragment's own article are acted on. If the page is not ready, the
        // update is recorded as pending instead.
        if (this.news.getId().equals(news.getId())) {
            Logger.log(getClass().getSimpleName(), " getWebView().isPageReady()? =============== ");
            if (getWebView() != null && getWebView().isPageReady()) {
                detailHelper.setDefineMode(NewsUISdk.INSTAMCE.isEnableDefineMode());
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && !NewsSdk.INSTAMCE.isZhuoyi() && !NewsSdk.INSTAMCE.is4GInternet()) {
                    detailHelper.renderArticle();
                    detailHelper.setDisplayMode(displayMode);
                }
                renderHtml();
            } else {
                DetailStats.recordPendingLoad(news);
            }
        }
    }

    @Override
    public void dispatchEvent(NewsEvent event) {

        // Events are ignored while the activity is finishing or before the renderer exists.
        if (isActivityFinishing() || detailHelper == null) {
            return;
        }

        if (event instanceof ColorEvent) {
            ColorEvent colorEvent = (ColorEvent) event;
            if (colorEvent.isAnimated()) {
                detailHelper.animateColor(colorEvent.getFromColor(), colorEvent.getToColor());
            } else {
                detailHelper.setColor(colorEvent.getFromColor(), colorEvent.getToColor());
            }
        }

        // Set properties
        else if (event instanceof ValueEvent) {
            detailHelper.setValue(((ValueEvent) event).getValue());
        } else if (event instanceof ArticleEvent) {
            detailHelper.setArticle(((ArticleEvent) event).getArticle());
        }

        // Navigate to related
        else if (event instanceof RelatedEvent) {
            if (webViewPool == null) {
                return;
            }
            showToast(((RelatedEvent) event).getUrl());
        } else if (event instanceof ReadyEvent || event instanceof PageEvent) {
            // Fills the ad slot only while nothing has been placed in it.
            if (!isNrShown()) {
                detailHandler.post(new InflateViewRunnable(this));
            }
        } else if (event instanceof AdPoolReadyEvent) {
            // The footer is posted only while attached and before reportRelatedExposure has marked
            // the detail ready.
            if (getActivity() != null && !isDetailReady()) {
                detailHandler.post(new ShowFooterRunnable(this));
            }
        } else if (event instanceof WebHeightEvent) {
            if (getWebView() != null) {
                int height = ((WebHeightEvent) event).getHeight();
                // Example: a height of 800 at density 2 gives (800 + 1) * 2 = 1602 px, and the
                // width is the full screen width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                        (int) ((height + 1) * getResources().getDisplayMetrics().density));
                getWebView().setLayoutParams(params);
            }
        } else if(event instanceof EventNightModeChanged) {
            onNightModeChanged((EventNightModeChanged)event);
        }

    }


    public ObservableScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Both are 0 when the host is not a NewsOnePageDetailActivity.
     */
    public int getReadSeconds() {
        return detailActivity != null ? detailActivity.getAccumulatedCount() : 0;
    }

    public int getOperation() {
        return detailActivity != null ? detailActivity.getOperation() : 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log(getClass().getSimpleName(), " onAttach =======================");
        // detailActivity stays null for other hosts, so the read time and the operation fall back
        // to 0.
        if (activity instanceof NewsOnePageDetailActivity) {
            detailActivity = (NewsOnePageDetailActivity) activity;
        }
    }

    @Override
    public void onScrollStopped() {
    }

    /**
     * Until this is called, actionBarLayout is null and the action-bar colour, icon and scroll
     * code does nothing.
     */
    public void setActionBarLayout(RelativeLayout relativeLayout) {
        actionBarLayout = relativeLayout;
    }

}
