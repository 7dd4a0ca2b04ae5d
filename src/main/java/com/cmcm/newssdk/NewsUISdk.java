/*
 * Holds the news UI's shared settings and callbacks on one enum constant and decides how a news
 * item is opened. Listeners and hooks live in fields, while most switches are stored in
 * SharedPrefs under fixed keys, with their defaults given at read time. The openOnews overloads
 * parse the item's hex type string and give a registered CustomOpenNews the first chance. They
 * then open a detail Activity, an in-place detail view or a browser intent, and mark an opened
 * unread item read and report it. Detail activities register in a small list guarded by mLocker,
 * so finishDetails can close them together.
 */
package com.cmcm.newssdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.custom.DetailPageStyle;
import com.cmcm.newssdk.custom.WebViewClientProxy;
import com.cmcm.newssdk.manager.NewsDetailViewManager;
import com.cmcm.newssdk.onews.bitmapcache.BitmapCacheConfig;
import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManager;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsTypeCodes;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.NewsWebViewDetailActivity;
import com.cmcm.newssdk.ui.notification.NotificationFactory;
import com.cmcm.newssdk.ui.notification.NotificationHolder;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.util.ActivityUtils;
import com.cmcm.newssdk.util.FontSizeSettings;
import com.cmcm.newssdk.util.SharedPrefs;
import com.cmcm.newssdk.util.SystemUtils;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The single enum constant serves as the SDK's singleton; INSTANCE refers to the same object as
 * the deprecated INSTAMCE, so both reach the same listeners and state.
 */
public enum NewsUISdk {
	@Deprecated
	INSTAMCE;

    // Preferred alias of INSTAMCE
	public static final NewsUISdk INSTANCE = INSTAMCE;
	
	/**详情页ActionBar显示为分享按钮*/
	public static final int DETAIL_ACTION_BAR_SHOW_SHARE = 0x0001;
	
	/**详情页ActionBar显示为更多按钮*/
	public static final int DETAIL_ACTION_BAR_SHOW_MORE = 0x0002;

	/**
	 * Detail container built by the view-based path of openOnews; it is replaced each time that
	 * path runs, after the previous stage is popped and detached.
	 */
	NewsDetailNativeContainerView containerView;

	/**
	 * Hook consulted first by openOnews; when it returns true, the built-in handling and the read
	 * marking are both skipped.
	 */
	NewsUISdk.CustomOpenNews customOpenNews = null;
	OnBackClickListener onBackClickListener = null;
	OpenBrowserListener openBrowserListener = null;
	/**
	 * Bit set of Intent flags passed to the detail activities and added to the type-16 browser
	 * intent; it starts at 0, meaning no extra flags.
	 */
	int mCustomIntentFlag = 0;
	private NewsDetailActionListener mNewsActionListener;
	private NewsItemListener mNewsItemListener;
	private ScenarioSettingClickListener mScenarioClickListener;
	/**
	 * Set by the boolean overload of openOnewsWithSource and kept afterwards, so it also decides
	 * whether later openOnews calls use the in-place view or an Activity.
	 */
	private boolean isUsingView = false;
	private boolean isActionBarHidden = true;

	public IONewsScenarioHeaderCallback mIONewsScenarioHeader;

	// 当新版详情页面跳转活动时，添加跳转意图荷载标示信息
	public void addCustomIntentFlag(int flag){
		// Bits are ORed in, so calls accumulate, and adding a flag already present changes
		// nothing. Example: adding 0x1 and then 0x4 leaves 0x5.
		mCustomIntentFlag |= flag;
	}

	public int getCustomIntentFlag() {
		return mCustomIntentFlag;
	}

	public interface CustomOpenNews {
		/***
         * @param context
         * @param scenario
         *            场景，即频道标识 如推荐频道
         * @param news
         *            新闻
         * @param newstype
         *            新闻类型
         * @return true为使用重写的openOnews， fasle为使用原有的openNews
         */
		boolean openOnews(Context context, ONewsScenario scenario,
				NewsItem news, int newstype, int source);
	}

	/**
	 * Replaces any earlier hook; passing null restores the built-in opening. Returns this so calls
	 * can be chained.
	 */
	public NewsUISdk addCustomOpenNews(CustomOpenNews base) {
		customOpenNews = base;
		return this;
	}

	/***
     * 设置自定义打开活体浏览器的接口
     */
	public NewsUISdk setOpenBrowserListener(OpenBrowserListener base) {
		openBrowserListener = base;
		return this;
	}

	/********************************** 详情页监听 ******************************************/
	public interface OnDetailCloseListener {
		/***
         * 每次进入详情页，回调当前的activity
         * 
         * @param activity
         */
		void onActivityStart(Activity activity);

		/**
         * 每次退出详情页，回调当前的activity
         * 
         * @param activity
         */
		void onActivityStop(Activity activity);

		/***
         * 用于启动跳转意图
         * 
         * @param intent
         */
		void startActivity(Intent intent);
	}

	public interface OpenBrowserListener {
		/***
         * 设置自定义打开活体浏览器的接口
         * 
         * @param url
         */
		public boolean openBrowser(String url);
	}

	DetailPageStyle mONewsDetailsPageStyle = null;
	/**
	 * Guards the details list, which register, unRegister and finishDetails all touch.
	 */
	private Object mLocker = new Object();
	private List<Activity> details = new ArrayList<Activity>();
	/**
	 * Defaults to 30000 (30 * 1000); this class only stores it for getNewsOpenTimeout.
	 */
	private long mNewsOpenTimeout = 30 * 1000;
	public NewsUISdk setNewsOpenTimeout(long timeout) {
		this.mNewsOpenTimeout = timeout;
		return this;
	}

	/**详情页是否显示分享按钮**/
	private boolean mIsDetailPageShowShareIcons = true;
	
	/**
	 * Closes every registered detail activity at once and empties the list; it returns immediately
	 * when none are registered.
	 */
	public void finishDetails() {
		synchronized (mLocker) {
			if (details == null || details.isEmpty())
				return;
			// Each finish is attempted separately with its exception swallowed, so one failing
			// activity does not stop the rest from being finished before the list is cleared.
			for (Activity activity : details) {
				try {
					activity.finish();
				} catch (Exception e) {
				}
			}
			details.clear();
		}
	}
	
	/**设置详情页是否显示ActionBar上的分享图标(按钮)，默认显示
	 * @param isshow
	 */
	public void setIsDetailPageShowShareIcons(boolean isshow){
		mIsDetailPageShowShareIcons = isshow;
	}
	
	/***
     * 监听详情页关闭成功，可以安全finish
     * 
     * @param listener
     */
	public void registerONewsDetailAcitivityFinish(
			OnDetailCloseListener listener) {
		// Replaces the listener returned by getOnewsDetailAcitivityListener, which the type-16
		// branch of openOnews also calls.
		this.mOnDetailCloseListener = listener;
	}

	public void unregisterONewsDetailAcitivityFinish(
			OnDetailCloseListener listener) {
		// The passed listener is not compared with the current one; any call restores the no-op
		// default.
		this.mOnDetailCloseListener = defaultListener;
	}

	/****
     * 注册activity
     * 
     * @param activity
     */
	public void register(Activity activity) {
		synchronized (mLocker) {
			// Caps the list: once it already holds three activities, it is emptied before the new
			// one is added. Trace: registering A, B and C gives three entries; registering D then
			// leaves only D.
			if (details.size() > 2)
				details.clear();
			// Duplicates are skipped, so registering the same activity twice keeps one entry.
			if (!details.contains(activity)) {
				details.add(activity);
			}
		}
	}

	public void unRegister(Activity activity) {
		synchronized (mLocker) {
			if (details != null)
				details.remove(activity);
		}
	}

	/**
	 * No-op listener used until one is registered and again after unregistering, so the field
	 * holds a listener unless null is registered.
	 */
	NewsUISdk.OnDetailCloseListener defaultListener = new NewsUISdk.OnDetailCloseListener() {

		@Override
		public void startActivity(Intent intent) {

		}

		@Override
		public void onActivityStop(Activity activity) {

		}

		@Override
		public void onActivityStart(Activity activity) {

		}
	};

	OnDetailCloseListener mOnDetailCloseListener = defaultListener;

	/**
	 * Builds the intent for a news item's detail page without starting it. Returns null for a null
	 * context or news item, and for any type not equal to NewsTypeCodes.codeOf of 1, 2 or 8.
	 */
	public Intent getOpenNewsIntent(Context context, ONewsScenario scenario,
			NewsItem news, String tableName, Bundle bundle) {
		if (context == null || news == null) {
			Logger.log("获取新闻列表页intent, 有空指针异常");
			return null;
		}
		Intent intent = null;
		// codeOf(2) and codeOf(8) share the one-page detail screen, and codeOf(1) uses the web
		// view screen, matching the numeric cases in openOnews.
		if (NewsTypeCodes.codeOf(2).equals(news.getNewsType())
				|| NewsTypeCodes.codeOf(8).equals(news.getNewsType())) {
			intent = new Intent(context, NewsOnePageDetailActivity.class);
		
		} else if (NewsTypeCodes.codeOf(1).equals(news.getNewsType())) {
			intent = new Intent(context, NewsWebViewDetailActivity.class);
		} else {
			return null;
		}
		// 填充
		intent.putExtra(":news", news);
		// Scenario, table name and bundle are put as given, null included.
		intent.putExtra(":scenario", scenario);
		intent.putExtra(":from", NewsSdk.INSTAMCE.getSDK_SOURCE());
		intent.putExtra(":tab_infoc_table", tableName);
		intent.putExtra(":tab_infoc_data", bundle);
		// FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP are added only when the context is not
		// an Activity, which cannot start the intent without a new task.
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return intent;
	}

	public NewsUISdk setONewsDetailsPageStyle(
			DetailPageStyle style) {
		mONewsDetailsPageStyle = style;
		return this;
	}

	public DetailPageStyle getONewsDetailsPageStyle() {
		return mONewsDetailsPageStyle;
	}

	@Deprecated
	public boolean openOnewsWithSource(Context context,
			ONewsScenario scenario, NewsItem news, int source, Bundle bundle) {
		// The type string is read as hex, with or without a 0x prefix: 0x8 and 8 both give 8,
		// while 10 gives 16. Any exception ends in false, whether it comes from a null item, a
		// null type, non-hex text or from inside openOnews.
		int newsType = 0;
		try {
			if (news.getNewsType().startsWith("0x")) {
				newsType = Integer.parseInt(news.getNewsType().substring(2), 16);
			} else {
				newsType = Integer.parseInt(news.getNewsType(), 16);
			}
			return openOnews(context, scenario, news, newsType, source);
		} catch (Exception e) {
		}
		return false;
	}

	/**
     * 点击进入详情
     * @param context
     * @param scenario
     * @param news
     * @param source
     * @param isUsingview
     */
	public boolean openOnewsWithSource(Context context,
			ONewsScenario scenario, NewsItem news, int source,
			boolean isUsingview) {
		// Stored before parsing, so the choice persists for later calls even if parsing then
		// fails.
		isUsingView = isUsingview;
		int newsType = 0;
		try {
			if (news.getNewsType().startsWith("0x")) {
				newsType = Integer.parseInt(news.getNewsType().substring(2), 16);
			} else {
				newsType = Integer.parseInt(news.getNewsType(), 16);
			}
			return openOnews(context, scenario, news, newsType, source);
		} catch (Exception e) {
		}
		return false;
	}

	public boolean openOnews(Context context, ONewsScenario scenario,
			NewsItem news) {
		// Same hex parsing and false-on-exception as openOnewsWithSource, using the SDK's own
		// source value.
		int newsType = 0;
		try {
			if (news.getNewsType().startsWith("0x")) {
				newsType = Integer.parseInt(news.getNewsType().substring(2), 16);
			} else {
				newsType = Integer.parseInt(news.getNewsType(), 16);
			}
			return openOnews(context, scenario, news, newsType, NewsSdk.INSTAMCE.getSDK_SOURCE());
		} catch (Exception e) {
		}
		return false;
	}

	public void setListNativeAdEnabled(boolean isEnable) {
		SharedPrefs.getInstance().putBoolean("app_list_ad_load", isEnable);
	}

	public void setListItemShowImage(boolean isShow) {
		// Image display is kept by FontSizeSettings rather than SharedPrefs, and
		// getListItemShowImage reads it back from there.
		FontSizeSettings.getInstance(NewsSdk.INSTAMCE.getAppContext()).setShowImage(isShow);
	}

	/***
     * 设置详情页原生广告开关
     */
	public void setDetailNativeAdEnabled(boolean isEnable) {
		SharedPrefs.getInstance().putBoolean("app_native_ad_load", isEnable);
	}

	/**
     * 设置快讯的列表页标题是否显示nr
     */
	public void setShowNRInListTitle(boolean isShowNr) {
		SharedPrefs.getInstance().putBoolean("app_list_show_nr", isShowNr);
	}

	/**
     * 快讯的列表页标题是否显示nr
     */
	public boolean isShowNRInListTitle() {
		// Defaults to true, unlike the ad and scenario switches, which default to false.
		return SharedPrefs.getInstance().getBoolean("app_list_show_nr", true);
	}

	/**
     * 设置详情页显示类型
     */
	public void setDetailViewShowType(int showType) {
		SharedPrefs.getInstance().putInt("detail_view_show_type", showType);
	}

	/**
     * 获取详情页Actionbar的类型
     */
	public int getDetailActionBarShowType() {
		// Defaults to 3 (DETAIL_ACTION_BAR_SHOW_MORE | DETAIL_ACTION_BAR_SHOW_SHARE), so both bits
		// are set until a type is stored.
		return SharedPrefs.getInstance().getInt("detail_action_bar_type",
				DETAIL_ACTION_BAR_SHOW_MORE| DETAIL_ACTION_BAR_SHOW_SHARE);
	}

	/**
     * 设置详情页显示Actionbar类型
     */
	public void setDetailActionBarShowType(int type) {
		SharedPrefs.getInstance().putInt("detail_action_bar_type", type);
	}

	public int getDetailViewShowType() {
		// Defaults to WindowManager.LayoutParams.TYPE_SYSTEM_ALERT until setDetailViewShowType
		// stores a value.
		return SharedPrefs.getInstance()
				.getInt("detail_view_show_type", WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

	}

	/***
     * 注册Detail的监听回调
     * 
     * @param base
     */
	public void setDetailActionListener(NewsDetailActionListener base) {
		mNewsActionListener = base;
	}

	/**
     * 获取注册的Detail监听
     */
	public NewsDetailActionListener getDetailActionListener() {
		return mNewsActionListener;
	}

	public boolean isDetailNativeAdEnabled() {
		// Both native ad switches read false until enabled; the list and detail switches use
		// separate keys.
		return SharedPrefs.getInstance().getBoolean("app_native_ad_load", false);
	}

	/**
     * 列表页原生广告是否开启
     */
	public boolean isListNativeAdEnabled() {
		return SharedPrefs.getInstance().getBoolean("app_list_ad_load", false);
	}

	/***
     * 设置列表页头部视图回调
     * 
     * @param base
     */

	public void setIONewsScenarioHeader(IONewsScenarioHeaderCallback base) {
		mIONewsScenarioHeader = base;
	}

	/***
     * 获取列表页头部视图回调
     */
	public IONewsScenarioHeaderCallback getIONewsScenarioHeader() {
		return mIONewsScenarioHeader;
	}

	/***
     * 设置Tab条宽度 默认为0
     * 
     * @param indicatorWidth
     */
	public void setTabIndicatorWidth(int indicatorWidth) {
		SharedPrefs.getInstance().putInt("tab_indicator_width", indicatorWidth);
	}

	public int getTabIndicatorWidth() {
		// Defaults to 0 when no width was stored.
		return SharedPrefs.getInstance().getInt("tab_indicator_width", 0);
	}

	public boolean isDetailUsingView() {
		return isUsingView;
	}

	/***
     * 新闻点击、曝光的回调
     * 
     * @param listener
     */
	public void setNewsItemListener(NewsItemListener listener) {
		mNewsItemListener = listener;
	}

	public NewsItemListener getNewsItemListener() {
		return mNewsItemListener;
	}

	/***
     * 设置更多场景按钮点击监听
     * 
     * @param listener
     */
	public void setScenarioSettingClickListener(
			ScenarioSettingClickListener listener) {
		mScenarioClickListener = listener;
	}

	public ScenarioSettingClickListener getScenarioSettingClickListener() {
		return mScenarioClickListener;
	}

	public interface IONewsScenarioHeaderCallback {

		public View generateONewsHeader(ONewsScenario scenario);
	}

	/***
     * 详情页夜间模式、字体切换的回调
     */
	public interface NewsDetailActionListener {
		public void onNightModeChanged(boolean isNightMode);

		public void onFontSizeChanged(int fontSize);
	}

	/***
     * 更多场景设置点击回调接口
     */
	public interface ScenarioSettingClickListener {

		public void onScenarioSettingClicked();
	}

	/***
     * 新闻点击，曝光监听
     */
	public interface NewsItemListener {

		public void onNewsItemImpression(NewsItem news,
				ONewsScenario scenario);

		public void onNewsItemClicked(NewsItem news, ONewsScenario scenario);

		public void onAdClicked(AdData data, int position);
	}

	/**
     * 设置某一场景是否展示更多tab
     * 
     * @param enable
     */
	public void setScenarioSettingEnabled(boolean enable) {
		SharedPrefs.getInstance().putBoolean("app_scenario_setting", enable);
	}

	public boolean isScenarioSettingEnabled() {
		return SharedPrefs.getInstance()
				.getBoolean("app_scenario_setting", false);
	}

	public interface OnBackClickListener {
		public boolean onBackClick(Activity activity);
	}

	public NewsUISdk setOnBackClickListener(OnBackClickListener onBackClickListener) {
		this.onBackClickListener = onBackClickListener;
		return this;
	}

	public OnBackClickListener getOnBackClickListener() {
		return onBackClickListener;
	}

	public boolean openOnews(Context context, ONewsScenario scenario,
                             NewsItem news, int newstype) {
		// Uses the SDK's own source value and is otherwise the five-argument overload.
		return openOnews(context, scenario, news, newstype, NewsSdk.INSTAMCE.getSDK_SOURCE());
	}

	/***
     * 打开新闻详情
     * 
     * @param context
     * @param scenario
     * @param news
     * @param newstype
     * @param source
     */
	public boolean openOnews(Context context, ONewsScenario scenario,
                             NewsItem news, int newstype, int source) {
		// Returns true only when something took the item: either the custom hook returned true or
		// a case below opened it. Types 1 and 16 need a non-empty URL, so an empty one yields
		// false. Unknown types also yield false and leave the read flag untouched.
		boolean isOpened = false;
		if (customOpenNews != null) {
			boolean isOpen = customOpenNews.openOnews(context, scenario, news,
					newstype, source);
			// A false result from the hook falls through to the built-in handling, so the hook can
			// take over only some items.
			if (isOpen) {
				return isOpen;
			}
		}
		switch (newstype) {
		case 1:
			if (TextUtils.isEmpty(news.getUrl())) {
				break;
			}
			// isUsingView, set through openOnewsWithSource, chooses between starting a detail
			// Activity with the custom intent flags and showing the detail inside a
			// NewsDetailNativeContainerView.
			if (!isUsingView) {
				NewsWebViewDetailActivity.start(context, news, scenario, mCustomIntentFlag);
			} else {
				// 先将舞台清空
				NewsDetailViewManager.getInstance(context).popAll();
				// The old stage is popped and detached first; then a new container is built for
				// this item, attached to the manager and told to load the item.
				NewsDetailViewManager.getInstance(context).detach();
				containerView = null;
				// 重建舞台
                containerView = NewsDetailNativeContainerView
                        .getInstance(context, news,
                                scenario, source, null, null, 0);
				NewsDetailViewManager.getInstance(context).attachContainer(
						containerView);
				containerView.loadDetailView(news);
			}

			isOpened = true;
			break;
		case 2:
		case 8:
			// Types 2 and 8 open without any URL check, unlike types 1 and 16.
			if (!isUsingView) {
				NewsOnePageDetailActivity.startDetailWithFlags(context, news,
						scenario, source, mCustomIntentFlag);
			} else {
				// 先将舞台清空
				NewsDetailViewManager.getInstance(context).popAll();
				NewsDetailViewManager.getInstance(context).detach();
				containerView = null;
				// 重建舞台
				containerView = NewsDetailNativeContainerView.getInstance(context,
						news, scenario, source,null,null,0);
				NewsDetailViewManager.getInstance(context).attachContainer(
						containerView);
				containerView.loadDetailView(news);
			}
			isOpened = true;
			break;
		case 16:
			if (TextUtils.isEmpty(news.getUrl())) {
				break;
			}
			// Type 16 opens the URL with ACTION_VIEW, with the custom flags and
			// FLAG_ACTIVITY_NEW_TASK, so that a non-Activity context can start it too. The same
			// intent is then handed to the detail listener, whose default does nothing.
			Uri uri = Uri.parse(news.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// 添加荷载的意图补充
			intent.addFlags(mCustomIntentFlag);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// isOpened is set after this call without checking what startActivitySafely did.
			ActivityUtils.startActivitySafely(context, intent);
			NewsUISdk.INSTANCE.getOnewsDetailAcitivityListener().startActivity(
					intent);
			isOpened = true;
			break;
		default:
			break;
		}
		if (isOpened) {
            // 未读时标记为已读并上报
			if (!news.isRead()) {
				// Only items not yet read are marked with 1 and reported through
				// LocalServiceSdk.reportRead, and only after one of the cases above opened
				// something.
				news.setRead(1);
				LocalServiceSdk.reportRead(context, news.getContentId(),
						scenario);
			}
		}
		return isOpened;
	}

	/***
     * 获取Detail加载超时时间
     */
	public long getNewsOpenTimeout() {
		return mNewsOpenTimeout;
	}

	private boolean isEnableDefineMode = false;

	@MainThread
	public void setEnableDefineMode(boolean isEnableDefineMode) {
		// The service is told only on a real change, so repeating the current value makes no
		// LocalServiceSdk call.
		if (this.isEnableDefineMode != isEnableDefineMode) {
			this.isEnableDefineMode = isEnableDefineMode;
			LocalServiceSdk.setDefineMode(this.isEnableDefineMode);
		}
	}

	public boolean isEnableDefineMode() {
		return this.isEnableDefineMode;
	}

	/***
     * 获取详情页的NR模式，首次调用时根据Android ID或随机数生成，并保存 1 或者 2
     */
	public int getNRModeForDetail(Context context) {
		int newsMode = 0;
		newsMode = SharedPrefs.getInstance().getInt("app_nr_push_mode", 0);
		// A stored 0 means no mode has been chosen yet. Every call returns the stored 1 or 2.
		if (newsMode == 0) {
			// The last character of the Android ID, upper-cased, decides the mode: digits map to
			// their value and letters to their alphabet position, and then even gives 1 and odd
			// gives 2. Example: an ID ending in a gives A, 65 - 64 = 1, odd, so mode 2; an ID
			// ending in 4 gives 4, even, so mode 1.
			String androidId = SystemUtils.getAndroidId(context);
			if (null == androidId || TextUtils.isEmpty(androidId)) {
				// Without an Android ID, a random int decides the parity instead.
				newsMode = Math.abs(new Random().nextInt());
			} else {
				char newsModeCh = androidId.toUpperCase().charAt(
						androidId.length() - 1);
				newsMode = newsModeCh > 57 ? newsModeCh - 64 : newsModeCh - 48; // 是否大于9
			}
			if (newsMode % 2 == 0) {
				saveNrPushMode(1);
			} else {
				saveNrPushMode(2);
			}
		}
		// Re-read after saving, so the result is the stored 1 or 2 rather than the raw number
		// computed above.
		return SharedPrefs.getInstance().getInt("app_nr_push_mode", newsMode);
	}

	private void saveNrPushMode(int newsmode) {
		SharedPrefs.getInstance().putInt("app_nr_push_mode", newsmode);

	}


  //缓存设置参数
	/**
     * 设置缓存大小
     * @param size
     */
	public void setVolleyMemCache(int size){
		// The cache name is set before the size, both against the SDK's application context.
		BitmapCacheConfig.setCacheName(NewsSdk.INSTAMCE.getAppContext(), "news_v3");
		ImageCacheManager.setCacheSize(NewsSdk.INSTAMCE.getAppContext(), size);
	}

	public void setVolleyImageCache(ImageLoader.ImageCache base){
		// Hands a caller-supplied Volley ImageCache to ImageCacheManager.initialize.
		ImageCacheManager.initialize(NewsSdk.INSTAMCE.getAppContext(), base);
	}

	public boolean isStatusBarHidden() {

		// The status bar and action bar switches both default to hidden (true) until set.
		return SharedPrefs.getInstance().getBoolean("status_bar_hidden", true);
	}

	public void setStatusBarHidden(boolean isenable) {
		SharedPrefs.getInstance().putBoolean("status_bar_hidden", isenable);
	}

	public void setActionBarHidden(boolean isActionBarHidden) {
		SharedPrefs.getInstance().putBoolean("action_bar_hidden",
				isActionBarHidden);
	}

	public boolean isActionBarHidden() {
		return SharedPrefs.getInstance().getBoolean("action_bar_hidden", true);
	}

	public OnDetailCloseListener getOnewsDetailAcitivityListener() {
		return mOnDetailCloseListener;
	}

	private WebViewClientProxy mWebViewClientProxy;

	public WebViewClientProxy getWebViewClientProxy() {
		return mWebViewClientProxy;
	}

	public NewsUISdk setWebViewClientProxy(WebViewClientProxy webViewProxy) {
		this.mWebViewClientProxy = webViewProxy;
		return this;
	}

	public boolean openBrowser(String url) {
		// Returns false when no OpenBrowserListener is set; otherwise it returns whatever the
		// listener returns.
		if (openBrowserListener != null) {
			return openBrowserListener.openBrowser(url);
		}
		return false;
	}

	public boolean getListItemShowImage() {
		return FontSizeSettings.getInstance(NewsSdk.INSTANCE.getAppContext())
				.isShowImage();
	}

	public NotificationHolder getNotificationModle(String dataid) {
		// Both overloads delegate to NotificationFactory.create; the second one also passes the
		// PendingIntent.
		return NotificationFactory.create(dataid);
	}
	public NotificationHolder getNotificationModle(String dataid, PendingIntent intent) {
		return NotificationFactory.create(dataid, intent);

	}

	   /**详情页是否显示分享按钮**/
   public boolean isDetailPageShowShareIcons(){
        // True unless setIsDetailPageShowShareIcons(false) was called. The flag is held in memory
        // rather than SharedPrefs, so it returns to true in a new process.
        return mIsDetailPageShowShareIcons;
    }
}
