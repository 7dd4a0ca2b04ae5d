/*
 * Hosts a news detail page: an action bar, a content container and an error view, inside which
 * detail sub-views are built and kept on the NewsDetailViewManager stack. A caller builds the
 * container, directly or through getInstance, then calls loadDetailView, which turns the item's
 * hex detail type into 1, 2 or 8 and pushes a matching sub-view. News bus events are posted to the
 * UI queue and then filtered by handleEvent, which opens browser pages, shows error layouts or
 * forwards the rest to the current sub-view. Back presses pop the stack, and a static timer total
 * adds up the seconds the page was shown.
 */
package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.callback.ItemClickCallback;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.custom.DetailPageStyle;
import com.cmcm.newssdk.manager.NewsDetailViewManager;
import com.cmcm.newssdk.onews.event.ActionBarShowEvent;
import com.cmcm.newssdk.onews.event.ErrorContentIdEvent;
import com.cmcm.newssdk.onews.event.NewsDataListener;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventBus;
import com.cmcm.newssdk.onews.event.OpenLinkEvent;
import com.cmcm.newssdk.onews.event.ScrollEvent;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailNativeBaseView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailWebView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailsWebView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageFluxDetailView;
import com.cmcm.newssdk.ui.widget.NewsDetailActivityErrView;
import com.cmcm.newssdk.util.Stopwatch;

public class NewsDetailNativeContainerView  extends RelativeLayout  implements NewsDataListener {
	
	/**
	 * Set from the constructor's last argument; public, so other code may read or change it
	 * directly.
	 */
	public int state =0;
	
	
	
    // inner view
    private View rootView;
    
    private RelativeLayout actionBar;
    private RelativeLayout moreLayout;
    private FrameLayout  contentContainer;
    private NewsDetailActivityErrView errView;
    
    private ImageView shadowView;
    
    // newsdetail item
    private NewsItem newsItem;
    
    // sub view
    private NewsDetailNativeBaseView nativeView;
    
    // stat
    protected Stopwatch pageTimer;
    /**
     * Static, so it sums the visible seconds of every container built in the process, not just
     * this one; it is never reset here.
     */
    private static int totalTime = 0;

    // native view listener
    ItemClickCallback nativeListener = new NativeContainerScenarioCallback(this);
    
    private int pendingCount = 0;
    
 // 各种参数
    private String newsId;
    /**
     * Set only at construction; openRelatedNews checks its own scenario argument but does not
     * replace this one.
     */
    private ONewsScenario scenario;
    private String source;
    /**
     * Kept so that sub-views can be built and the NewsDetailViewManager singleton looked up after
     * construction.
     */
    private Context context;
    
    // 显示方式
    public static   int displayMode = 1;
    
    /**
     * State is stored before the layout is inflated; no detail view is shown until loadDetailView
     * is called.
     */
    public NewsDetailNativeContainerView(Context context, NewsItem item, ONewsScenario scenario, 
    		int type, String newsid, String source, int _state) {
        super(context);
        this.context = context;
        initialize(item, scenario, type, newsid, source,_state);
        initViews(context);
    }

    /**
     * Returns the static seconds total, which grows each time a container is detached from its
     * window.
     */
    public static int getTotalTime() {
        return totalTime;
    }
    
    private static NewsDetailNativeContainerView instance;
    /**
     * Once an instance exists, every later call returns it and ignores all arguments, so a
     * different item is only used after onDetachedFromWindow clears the field.
     */
    public static NewsDetailNativeContainerView getInstance(Context context, NewsItem item, ONewsScenario scenario, int type, String newsid, String source, int state){
    	
    	if(instance == null){
    		 synchronized (NewsDetailNativeContainerView.class) {
                 if(instance == null){
                	 instance = new NewsDetailNativeContainerView(context, item, scenario, type, newsid, source,state);
                 }
             }
    	}
    	return instance ;
    }
    
    /**
     * 重新联网
     * @param setRefreshing
     */
    final void checkNetwork(final Context context, boolean setRefreshing) {
    	 // When online, the content is shown and the no-network layout hidden, whatever
    	 // setRefreshing is.
    	 if (NetworkUtil.isNetworkAvailable(context)) {
             contentContainer.setVisibility(VISIBLE);
             errView.setNoNetLayoutDisplay(false);
         } else {
             if (setRefreshing) {
                 showLoading();
                 // new Handler() binds to the calling thread's Looper, so this branch must run on
                 // a thread that has one, such as the UI thread; the runnable fires 500 ms after
                 // the loading view appears.
                 Handler handler = new Handler();
                 handler.postDelayed(new NativeContainerRefreshRunnable(this), 500);
                 
             } else {
                 // Offline with no refresh requested: only the no-network layout is shown and the
                 // content is removed from layout.
                 errView.setNoNetLayoutDisplay(true);
                 contentContainer.setVisibility(GONE);
             }
         }
    }

    private void initialize(NewsItem item, ONewsScenario scenario, 
    		int type, String newsid, String source, int _state) {
        this.newsItem = item  ;
        this.scenario = scenario;
        this.newsId = newsid;
        this.source = source;
        // displayMode is static, so building a new container changes the mode for every container,
        // and later loadDetailView calls pass this shared value to the sub-views.
        this.displayMode = type;
        this.state = _state;
        if (displayMode == 1) {
      
        }
        
        // 记录原生详情页面的时间
        pageTimer = new Stopwatch();
        // Every new instance registers itself here, so events can reach postEvent before initViews
        // has run. onDetachedFromWindow unregisters it and onAttachedToWindow registers it again.
        NewsEventBus.getInstance().register(this);
    }
    
    /**
     * 用来属性新闻内容详情
     * @param _newsItem
     * @param scenario
     * @param newsId 新闻内容ID
     * @param source 新闻的来源
     */
    final void openRelatedNews(NewsItem _newsItem, 
    		ONewsScenario scenario, 
    		String newsId, 
    		String source){
    	// Any null item or scenario, or an empty id, leaves the current page untouched.
    	if(_newsItem == null 
    			|| scenario == null
    			|| TextUtils.isEmpty(newsId)){
    		return ;
    	}
    	this.newsItem =   _newsItem;//更新新闻内容(用于打开关联新闻)
    	// The stored id comes from the item's own content id, so the newsId argument is only
    	// checked for emptiness.
    	this.newsId = _newsItem.getContentId();
    	this.source = source;
    	 // Pushes a new sub-view on top of the manager stack, so back returns to the previous
    	 // article.
    	 loadDetailView(newsItem);
    	Logger.info("打开一个关联新闻");
    }
    
    
    
    
    /**
     * 获取原生页面的类型
     * @param item
     * @return
     */
    private int getNativeViewType(final NewsItem item){
    	// The detail type is a hex string with or without a "0x" prefix, for example "0x8" gives 8
    	// and "12" gives 18; a null value throws NullPointerException and non-hex text throws
    	// NumberFormatException.
    	int nativeViewType = 0;
        String viewTypeHex = item.getDetailViewType();
        if (viewTypeHex.startsWith("0x")) { //$NON-NLS-1$
        	nativeViewType = Integer.parseInt(viewTypeHex.substring(2), 16);
        } else {
        	nativeViewType = Integer.parseInt(viewTypeHex, 16);
        }
        return nativeViewType;
    }
    
    /**
     * display loading view
     */
    private void showLoading() {
        errView.showLoading();
    }
    
    /**
     * Hide loding view
     */
    final void hideLoading() {
        // Shows the error view's no-network state and removes the content container from layout.
        errView.showNoNet();
        contentContainer.setVisibility(View.GONE);
    }
    
    final void restoreNativeView(){
    	
    	// With two or more views the top one is dropped and nativeView follows the new top, for
    	// example 3 views become 2; with one view or none the whole stack is cleared and the
    	// manager detached.
    	if(1<NewsDetailViewManager.getInstance(context).getViewCount()){
    		NewsDetailViewManager.getInstance(context).popView();
    		nativeView = (NewsDetailNativeBaseView)NewsDetailViewManager.getInstance(context).peekView();
    	}else {
    		 NewsDetailViewManager.getInstance(context).popAll();
    		 NewsDetailViewManager.getInstance(context).detach();
            nativeView = null;
        }
    	
    	
    }

    
    /**
     * 初始话ACtionbar
     */
    private void setupActionBar() {
        // Called on every loadDetailView, so the theme color set here replaces any background that
        // initViews took from DetailPageStyle.
        applyActionBarBackground();
        if (NewsUISdk.INSTAMCE.isEnableDefineMode()) {
            // Define mode swaps in the white variants of the back, share and more icons.
            applyDefineModeIcons();
        } else {
            applyDefaultIcons();
        }
        if (errView != null) {
            // errView is only assigned in initViews, hence the null check.
            errView.applyTheme();
        }
    }
    
    private void applyActionBarBackground() {
        if (actionBar != null) {
        	actionBar.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_action_bar_no_img_color));
        }
    }
    
    private void applyDefaultIcons() {
        if (actionBar != null) {
            ((ImageView)actionBar.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back);
            ((ImageView)actionBar.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share);
            ((ImageView)actionBar.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more);
        }
    }
    
    protected void initViews(Context context) {
    	
    	// Passing this as the root adds the inflated layout as children of this container, so
    	// rootView is this view itself.
    	rootView = View.inflate(context, R.layout.onews__activity_onepage_detail, this);
    	shadowView = (ImageView) rootView.findViewById(R.id.shadow);
    	 // Action bar
        actionBar = (RelativeLayout)rootView.findViewById(R.id.rl_actionbar);
        if(NewsUISdk.INSTAMCE.getONewsDetailsPageStyle() != null){
        	DetailPageStyle style = NewsUISdk.INSTAMCE.getONewsDetailsPageStyle();
        	// A background resource wins over a color; a color of 0 is treated as unset and leaves
        	// the layout's own background.
        	if(style.getActionBarBackgroundRes() > 0){
        		actionBar.setBackgroundResource(style.getActionBarBackgroundRes());
        	}else if(style.getActionBarBackgroundColor() != 0){
        		actionBar.setBackgroundColor(style.getActionBarBackgroundColor());
        	}
        	
        	if(style.getBackButtonBackgroundRes() >0){
        		((ImageView)findViewById(R.id.rl_back_img)).setBackgroundResource(style.getBackButtonBackgroundRes());
        	}
        }
        
        // Forces the action bar height to a fixed dimension, whatever the layout file declares.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.context.getResources()
                .getDimensionPixelSize(R.dimen.onews_native_action_bar_height));
        actionBar.setLayoutParams(params);
        
        // The back button area gets a fixed width and full bar height, centered vertically.
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(this.context.getResources()
                .getDimensionPixelSize(R.dimen.onews_native_action_bar_back_width), RelativeLayout.LayoutParams.MATCH_PARENT);
        rparams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionBar.findViewById(R.id.rl_back).setLayoutParams(rparams);
        
    	// other
        moreLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_fragment);
        errView = (NewsDetailActivityErrView) rootView.findViewById(R.id.detail_err_view);
        
        // event
        findViewById(R.id.rl_back).setOnClickListener(new NativeContainerClickListener(this));
        // 不显示菜单
        moreLayout.setVisibility(GONE);
        // Both the more menu and the share button are hidden, so only the back button stays
        // usable.
        rootView.findViewById(R.id.rl_share).setVisibility(GONE);

        // Both error buttons get listeners that hold this container, so they can act on its state.
        errView.setContentIdErrBackBtnListener(new NativeContainerErrorBackClickListener(this));
        errView.setNewsRefreshBtnListener(new NativeContainerRefreshClickListener(this, context));
       
    }

	protected void handleEvent(NewsEvent event) {
        if (Logger.DEBUG) {
            Logger.debug("    * RECV : " + event);
        }
        
        // Events are ignored while this view is GONE or INVISIBLE, and scroll events are always
        // ignored here.
        if(View.GONE != getVisibility() && View.INVISIBLE != getVisibility() && !(event instanceof ScrollEvent)){
	        if (event instanceof OpenLinkEvent) {
	            // open intenal webview
	            Logger.debug("    * RECV : " + event + ", to open internal browser view ++++++++++++++++++");
	            openBrowser(((OpenLinkEvent) event).getUrl());
	        } else if (event instanceof ErrorContentIdEvent) {
	        	// A bad content id shows the id-error layout only when online; offline it shows
	        	// the no-network layout instead.
	        	if (NetworkUtil.isNetworkAvailable(context)) {
	                errView.setContentIdErrLayoutDisplay(true);
	            } else {
	                errView.setNoNetLayoutDisplay(true);
	            }
	            contentContainer.setVisibility(GONE);
	            Logger.warn("注意：收到一个错误Contentid");
	        } else if (event instanceof ActionBarShowEvent) {
	            ActionBarShowEvent realEvent = (ActionBarShowEvent) event;
	            if (realEvent.isHideMore()) {
	            }
	        } else {
	        	
	        	 // Leftover events go to the sub-view only for types 2 and 8; type 1 web detail
	        	 // views never receive them.
	        	 int nativeViewType = 0;
	             
	             // The type comes from the stored newsItem, so it is the item set by the
	             // constructor or openRelatedNews.
	             nativeViewType = getNativeViewType(newsItem);
	             if (2 == nativeViewType
	            		 || 8 == nativeViewType) { 
	                 if (nativeView != null) {
	                     nativeView.onEvent(event);
	                 }
	             }
	        }
        }
    }
    
    /**
     * 加载原生详情页面
     * @param item
     */
    public void loadDetailView(NewsItem item) {
    	 int nativeViewType = 0;
    	 // The type is read from the argument, but each sub-view is built from the stored
    	 // newsItem, newsId and source; any type other than 1, 2 or 8 creates nothing and leaves
    	 // nativeView unchanged.
    	 nativeViewType = getNativeViewType(item);
    	 if (2 == nativeViewType) {
    		 nativeView = new NewsOnePageDetailView(context, newsItem, scenario, displayMode, newsId, source);
    		 setupActionBar();
             nativeView.setActionBar(actionBar);
             ((NewsOnePageDetailView) nativeView).setNativeViewListener(nativeListener);
             // The new view becomes the top of the manager stack, which back handling and
             // restoreNativeView pop later.
             NewsDetailViewManager.getInstance(context).pushView(nativeView);
         } else if (1 == nativeViewType) {
        	 // The web detail view gets no click listener, unlike types 2 and 8.
        	 nativeView = new NewsOnePageDetailsWebView(context, newsItem, scenario, displayMode, newsId, source);
    		 setupActionBar();
             nativeView.setActionBar(actionBar);
             NewsDetailViewManager.getInstance(context).pushView(nativeView);
         } else if (8 == nativeViewType) { 
        	 nativeView = new NewsOnePageFluxDetailView(context, newsItem, scenario, displayMode, newsId, source);
    		 setupActionBar();
             nativeView.setActionBar(actionBar);
             ((NewsOnePageDetailView) nativeView).setNativeViewListener(nativeListener);
             NewsDetailViewManager.getInstance(context).pushView(nativeView);
         }
    }

    public void openBrowser(String url) {
        // A null or empty URL is ignored; otherwise a web view is pushed on the stack before it
        // starts loading, so back pops it like any other sub-view.
        if (!TextUtils.isEmpty(url)) {
            Logger.log("ContainerView", "openBrowser, Url = " + url);
            NewsDetailWebView webview = new NewsDetailWebView(context, scenario, url);
            webview.setActionBar(actionBar);
            NewsDetailViewManager.getInstance(context).pushView(webview);
            webview.loadUrl();
        }
    }

    protected void applyDefineModeIcons() {
        if (actionBar != null) {
            ((ImageView)actionBar.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back_white);
            ((ImageView)actionBar.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share_white);
            ((ImageView)actionBar.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more_white);
        }
    }

    @Override
    public void postNewsEvent(NewsEvent event) {
        // View.post queues the event on the UI thread, so bus callbacks from any thread touch
        // views only there.
        this.post(new NativeContainerEventRunnable(this, event));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering again here lets a container that was detached and reattached get events
        // again.
        NewsEventBus.getInstance().register(this);
        // The timer starts on attach, is paused and resumed by window visibility, and is read and
        // reset on detach.
        pageTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 记录时间并清除
        totalTime += pageTimer.getSeconds();
        pageTimer.reset();
        NewsEventBus.getInstance().unregister(this);
        nativeView = null;
        // Clearing the singleton makes the next getInstance call build a new container with fresh
        // arguments.
        instance = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are offered to the view manager first; if it consumes one, the
        // normal dispatch is skipped.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && NewsDetailViewManager.getInstance(context).dispatchKeyEvent(event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is consumed whenever the stack is not empty; an empty stack only resets the
            // manager and returns false, so the host handles back.
            if (NewsDetailViewManager.getInstance(context).getViewCount() > 0) {
            	if(1<NewsDetailViewManager.getInstance(context).getViewCount()){
            		NewsDetailViewManager.getInstance(context).popView();
            		nativeView = (NewsDetailNativeBaseView)NewsDetailViewManager.getInstance(context).peekView();
            	}else {
            		 NewsDetailViewManager.getInstance(context).popAll();
            		 NewsDetailViewManager.getInstance(context).detach();
	                 nativeView = null;
	                 // Unlike restoreNativeView, the last back press also resets the manager
	                 // singleton.
	                 NewsDetailViewManager.reset();
	            }
                processed = true;
            } else {
            	NewsDetailViewManager.reset();
            }
            break;
        }
        return processed;
    }
    
    protected void onWindowVisibilityChanged(int visibility) {
         super.onWindowVisibilityChanged(visibility);
         // The timer counts only while the window is visible; INVISIBLE and GONE both pause it.
         if (View.VISIBLE == visibility) {// VISIBLE （占用布局 可见）
        	 Logger.log("ContainerView", " NewsDetailNativeContainerView, onWindowVisibilityChanged enter, View.VISIBLE == visibility");
             pageTimer.resume();
        } else if (View.INVISIBLE == visibility) { //INVISIBLE (占用布局 不可见)
        	Logger.log("ContainerView", " NewsDetailNativeContainerView, onWindowVisibilityChanged enter, View.INVISIBLE == visibility");
            pageTimer.stop();
        } else if (View.GONE == visibility) { //GONE (不占用布局)
        	Logger.log("ContainerView", " NewsDetailNativeContainerView, onWindowVisibilityChanged enter, View.GONE == visibility");
            pageTimer.stop();
        }
    }
}
