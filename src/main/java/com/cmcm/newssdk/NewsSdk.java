/*
 * Holds the news SDK's process-wide configuration in a single enum constant: server hosts,
 * endpoint paths, supported content, action and display types, language, scenarios and callbacks
 * supplied by the host app. A host usually picks an environment with one of the use* methods,
 * which store the context, set both hosts and initialise ONewsProvider. It then applies setters,
 * most of which return this so they can be chained, and calls initSDK. initSDK loads the stored
 * config and runs initNewsSdkParams for night mode, language, the time-out config, the bitmap
 * cache, the cloud-config receiver and the webview pool. Data calls are handed to the
 * NewsDataManager, NewsContentStore and NewsDbStore singletons, and preview lists come through
 * ListLoader with callbacks. The fields carry no locking; only declared_lan is volatile, so a
 * write from the worker thread in changeNewsLanguage is seen by other threads.
 */
package com.cmcm.newssdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.ads.core.AdInfo;
import com.cmcm.newssdk.ad.AdManager;
import com.cmcm.newssdk.ad.AdPlacement;
import com.cmcm.newssdk.ad.AdSource;
import com.cmcm.newssdk.ad.AdSourceType;
import com.cmcm.newssdk.data.ScenarioLoadListener;
import com.cmcm.newssdk.manager.DmcConfig;
import com.cmcm.newssdk.manager.NewsSdkConfigLoader;
import com.cmcm.newssdk.manager.WebViewPoolManager;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.bitmapcache.BitmapCacheConfig;
import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManager;
import com.cmcm.newssdk.onews.loader.ListLoader;
import com.cmcm.newssdk.onews.model.CityList;
import com.cmcm.newssdk.onews.model.ContentTypeCodes;
import com.cmcm.newssdk.onews.model.NewsBatch;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsTypeCodes;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.RssTimeOutConfig;
import com.cmcm.newssdk.onews.model.VideoUrlResult;
import com.cmcm.newssdk.onews.sdk.ActionTypeSet;
import com.cmcm.newssdk.onews.sdk.BadNewsInfo;
import com.cmcm.newssdk.onews.sdk.ContentTypeSet;
import com.cmcm.newssdk.onews.sdk.DisplayTypeSet;
import com.cmcm.newssdk.onews.sdk.ExtraRequestParamsBuilder;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.sdk.NewsBaseDependence;
import com.cmcm.newssdk.onews.sdk.NewsSystem;
import com.cmcm.newssdk.onews.storage.NewsContentStore;
import com.cmcm.newssdk.onews.storage.NewsDbStore;
import com.cmcm.newssdk.onews.storage.ONewsProvider;
import com.cmcm.newssdk.receiver.CloudConfigReceiver;
import com.cmcm.newssdk.ui.card.BaseNewsItem;
import com.cmcm.newssdk.ui.card.ItemFactory;
import com.cmcm.newssdk.util.CacheUtils;
import com.cmcm.newssdk.util.FontSizeSettings;
import com.cmcm.newssdk.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Onews接口类
 */
public enum NewsSdk {
	/**
	 * INSTAMCE is the enum's only constant, and INSTANCE below is assigned from it, so both names
	 * refer to the same object.
	 */
	@Deprecated
	INSTAMCE;

	// 当前sdk版本
	public static final String SDK_VERSION = "5.1.46";

	// news reommand 列表首次获取
	private static final String API_FESRSH = "news/fresh?";

	// 文章详情
	private static final String API_DETAIL = "news/detail?";

	// 获取相关推荐
	private static final String API_RELATED = "news/recommend?";

	// 获取兴趣标签
	private static final String API_INTEREST = "news/interest?";

	private static final String API_ALBUM = "news/album?";

	// 获取视频url
	private static final String API_VIDEO = "video/url?";

	// 定位城市
	private static final String API_CITYS = "location/city?";

	// 投递消息
	private static final String API_URL_REPORT = "report/data?";

	// 上报状态
	private static final String API_REPORT_STATE = "report/status?";

	// 获取软超时配置
	private static final String API_TIMEOUTCONF = "rss/toconf?";

	// 获取欧洲杯赛事
	private static final String API_EUROCUP = "news/album/eurocup_home?";

	// 球赛详情页
	private static final String API_MATCH_DETAILS = "news/album/eurocup_detail?";

	// 欧洲杯赛事投票结果
	private static final String API_VOTE = "vote/status?";

	// 上传投票结果
	private static final String API_VOTE_REPORT = "vote/vote?";
	
	//channel list
	private static final String API_CHANNELS = "news/channels?";


	// 运营 - 域名地址
	private static final String ONEWS_HOST = "http://news.example/";

	// 运营 - 上报域名地址
	private static final String ONEWS_HOST_REPORT = "http://report.example/news/report";

	// 运营 - 中国
	private static String ONEWS_HOST_CN = "http://news-cn.example/";
	// 运营 - 中国 - 上报域名地址
	private static String ONEWS_HOST_REPORT_CN = "http://news-cn.example/news/report";

	// 开发 - 域名地址
	private static final String ONEWS_HOST_ND = "http://news-test.example/";
	// 开发 - 上报域名地址
	private static final String ONEWS_HOST_RD = "http://news-test.example/news/report";

	// 印度版 - 域名地址
	private static final String ONEWS_HOST_IN = "http://news-in.example/";
	// 印度版 - 上报域名地址
	private static final String ONEWS_HOST_REPORT_IN = "http://news-in.example/news/report";

	// 赛事 - 开发 - 域名地址
	private static final String ONEWS_Album_ND = "http://10.60.82.130/";

	/**
	 * These instance fields are what the API_* getters return; each holds only a path ending in
	 * "?", and the host is kept separately in mONewsHost.
	 */
	private String mAPI_REFRESH = "news/fresh?";
	private String mAPI_DETAILS = "news/detail?";
	private String mAPI_RELATED = "news/recommend?";
	private String mAPI_INTEREST = "news/interest?";
	private String mAPI_ALBUM = "news/album?";
	private String mAPI_VIDEO = "video/url?";
	private String mAPI_CITY = "location/city?";
	private String mAPI_TIMEOUTCONF = "rss/toconf?";
	private String mAPI_EUROCUP = "news/album/eurocup_home?";
	private String mAPI_MATCH_DETAILS = "news/album/eurocup_detail?";
	private String mAPI_VOTE = "vote/status?";
	private String mAPI_VOTE_REPORT = "vote/vote?";

	// 获取 channels 数据
	private String mAPI_CHANNELS = "news/channels?";

	// 调试开关
	public static final boolean DEBUG_OPT = false;

	/**
	 * 当前NewsSDK单例对象
	 */
	public static final NewsSdk INSTANCE = INSTAMCE;

	/**
	 * One NewsSystem is created with the singleton and is always the object returned by OS().
	 */
	private NewsSystem system = new NewsSystem();

	private boolean isShowNR = true;// NR 在信息流中显示
	private boolean isShowNRForDetail = true;// NR 在详情页中显示
	private int updateType = 0;
	private int SDK_SOURCE = 50;
    /**
     * Starts true and stays true until useOverseas or useOverseasIN sets it false; useDomestic
     * sets it true again. initNewsSdkParams reads it to decide whether to fetch the time-out
     * config.
     */
    private boolean isCNVersion = true;

	/**
	 * Each supported-type value is paired with an optional builder below; the getters prefer the
	 * builder when it is non-null and fall back to the raw field otherwise.
	 */
	String mSupportedCType = ContentTypeCodes.DEFAULT_SUPPORTED_CTYPE;

	int mSupportedAction = 38;
	String mSupportedDisplay = "0x18b";
	ContentTypeSet mSupportedCTypeBuilder = null;
	ActionTypeSet mSupportActionBuilder = null;
	DisplayTypeSet mSupportedDisplayBuilder = null;

	/**
	 * Both hosts stay empty strings until a use* method assigns them.
	 */
	String mONewsHost = "";
	String mONewsReportHost = "";
	/**
	 * Any value above zero counts as debug mode in isDebugMode; setDebugMode writes only 0 or 1.
	 */
	int mLogLevel = 0;
	int mChannelId = 0;
	String mProductId = "";
	public static final String DECLARED_LAN = "";
	/**
	 * Volatile because changeNewsLanguage writes it from a worker thread while other threads read
	 * it through getONewsLanguage.
	 */
	volatile String declared_lan = DECLARED_LAN;
	int mWVMaxCount = 0;
	Context mAppContext = null;
    private NewsBaseDependence dependence = null;
	/**
	 * scenarios starts with the default list and is replaced only by setSupportedScenario;
	 * mScenarios is a separate list that stays null until setONewsScenarios is called.
	 */
	List<ONewsScenario> scenarios = ONewsScenario.defaultScenarios();
	private List<ONewsScenario> mScenarios;
	Intent mIntent = null;
	ExtraRequestParamsBuilder mExReqParamsBuilder = new ExtraRequestParamsBuilder();
	PushMessageBehavior mPushMessageBehavior = null;
	BadNewsReport mBadNewsReport = null;
	/**
	 * Zero until setLimitNewsNum is called; no range is enforced here.
	 */
	private int limitNewsNum = 0;//限定最大返回的新闻数量
	private OnAdClickListener adClickListener = null;
	private ThirdPartyNewsLoader mThirdPartyNewsLoader = null;
	/**
	 * Null until getTimeOutConfig has run at least once; getCachedRssTimeOutCfg returns this field
	 * without fetching.
	 */
	private RssTimeOutConfig rssTimeOutConfig;
	private String uuid;

	public String API_ALBUM() {
		return mAPI_ALBUM;
	}

	/**
	 * @return the api_CHANNELS
	 */
	public String API_CHANNELS() {
		return mAPI_CHANNELS;
	}

	/**
	 * @return the api_CITY
	 */
	public String API_CITY() {
		return mAPI_CITY;
	}

	/**
	 * @return the api_DETAILS
	 */
	public String API_DETAILS() {
		return mAPI_DETAILS;
	}

	/**
	 * @return the api_EUROCUP
	 */
	public String API_EUROCUP() {
		return mAPI_EUROCUP;
	}

	/**
	 * @return the api_FESRSH
	 */
	public String API_FESRSH() {
		return mAPI_REFRESH;
	}

	/**
	 * @return the api_INTEREST
	 */
	public String API_INTEREST() {
		return mAPI_INTEREST;
	}

	/**
	 * @return the api_MATCH_DETAILS
	 */
	public String API_MATCH_DETAILS() {
		return mAPI_MATCH_DETAILS;
	}

	/**
	 * @return the api_RELATED
	 */
	public String API_RELATED() {
		return mAPI_RELATED;
	}

	/**
	 * @return the api_TIMEOUTCONF
	 */
	public String API_TIMEOUTCONF() {
		return mAPI_TIMEOUTCONF;
	}

	/**
	 * @return the api_VIDEO
	 */
	public String API_VIDEO() {
		return mAPI_VIDEO;
	}

	/**
	 * @return the api_VOTE
	 */
	public String API_VOTE() {
		return mAPI_VOTE;
	}

	/**
	 * @return the api_VOTE_REPORT
	 */
	public String API_VOTE_REPORT() {
		return mAPI_VOTE_REPORT;
	}

	/**
	 * 外部获取NewesSDK系统级配置对象
	 * 
	 * @return
	 */
	public NewsSystem OS() {
		return system;
	}

	/**
	 * 合作项目修改ONews 语言环境，重置该语言下的所有文章列表，客户端再次请求为刷新，请合理使用
	 * 
	 * @param lanStr
	 */
	@WorkerThread
	public void changeNewsLanguage(String lanStr) {
		// Memory is updated first, then the value is saved under "declear_lan", the key
		// initNewsSdkParams reads on the next start, and finally every stored article is deleted
		// so that lists are fetched again in the new language.
		declared_lan = lanStr;
		SharedPrefs.getInstance().putString("declear_lan", lanStr);

		NewsContentStore.getInstance().deleteAllNews();
	}

	/**
	 * 清除本地缓存数据
	 */
	public void cleanAllCache() {
		// Passes an empty array as the second argument.
		CacheUtils.clearCache(getAppContext(), new String[0]);
	}

	/**
	 * 清楚数据库某场景下的所有新闻（为适配二屏或全币，非特殊情况，请勿调用）
	 * 
	 * @param scenario
	 */
	public void clearNews(ONewsScenario scenario) {
		NewsContentStore.getInstance().clearAll(scenario);
	}

	/**
	 * 删除指定文章
	 * @param scenario
	 * @param news
	 * @return
	 */
	public boolean deleteSingleONews(ONewsScenario scenario, NewsItem news) {
		return NewsDbStore.getInstance().deleteNews(scenario, news);
	}

	/**
	 * get app-level support display
	 * 
	 * @return
	 */
	@Deprecated
	public String display() {
		// Same result as getSupportedDisplay: the builder's value if one is set, otherwise the raw
		// string.
		return null == mSupportedDisplayBuilder ? mSupportedDisplay : mSupportedDisplayBuilder.getDisplayType();
	}

	/**
	 * dump all configuration
	 * 
	 * @return
	 */
	public NewsSdk dump() {
		// Builds one multi-line report and logs it with the tag "onews" at info level; it returns
		// this so it can be chained after setters.
		StringBuilder sb = new StringBuilder();
		sb.append("======================= [ ONEWS SDK] =======================").append("\n");
		sb.append("  HOST.news    : ").append(mONewsHost).append("\n");
		sb.append("     * RELATED : ").append(mAPI_RELATED).append("\n");
		sb.append("     * REFRESH : ").append(mAPI_REFRESH).append("\n");
		sb.append("     * DETAILS : ").append(mAPI_DETAILS).append("\n");
		sb.append("     * INTEREST: ").append(mAPI_INTEREST).append("\n");
		sb.append("  HOST.report  : ").append(mONewsReportHost).append("\n");
		sb.append("------------------------------------------------------------").append("\n");
		sb.append("  PRODUCT ID   : ").append(mProductId).append("\n");
		sb.append("  CTYPE        : ").append(mSupportedCType).append("\n");
		sb.append("  ACTION       : ").append(mSupportedAction).append("\n");
		sb.append("  LOG_LEVEL    : ").append(mLogLevel).append("\n");
		sb.append("  SCENARIOS    : ").append(scenarios).append("\n");
		sb.append("  Onews DB ver             : ").append(27).append("\n");
		sb.append("  ResponseHeader DB ver    : ").append(4).append("\n");
		Log.i("onews", sb.toString() + "\n");
		return this;
	}

	public Context getAppContext() {
		return mAppContext;
	}

	public RssTimeOutConfig getCachedRssTimeOutCfg(){
		return rssTimeOutConfig;
	}

	public int getChannelId() {
		return mChannelId;
	}

	/**
	 * 获取城市列表
	 * 
	 * @return
	 */
	public CityList getCitys() {
		return NewsDataManager.getInstance().getCityList();
	}

	public NewsBaseDependence getDependence() {
		return dependence;
	}

	public Intent getDetailsBackTo() {
		return mIntent;
	}

	/**
	 * 获取外部请求参数构造器
	 * 
	 * @return
	 */
	public ExtraRequestParamsBuilder getExtraRequestParamsBuilder() {
		return mExReqParamsBuilder;
	}

	/**
	 * 获取限制新闻显示的最大数量
	 * @return
	 */
	public long getLimitNewsNum(){
		// The int field is widened to long; the default is 0 when setLimitNewsNum was never
		// called.
		return this.limitNewsNum;
	}

	/**
	 * 获取新闻推荐在信息流中显示的标志
	 * @return 默认显示新闻推荐
	 */
	public boolean getNRShownInList() {
		return isShowNR;
	}

	/**
	 * get WebView Max count
	 * 
	 * @return
	 */
	public int getNativeWebViewMaxCount() {
		return this.mWVMaxCount;
	}

	/**
	 * get sdk request HOST without any suffix
	 * 
	 * @return
	 */
	public String getNewsHost() {
		return mONewsHost;
	}

	/**
	 * get onews report host define by sdk
	 * 
	 * @return
	 */
	public String getNewsReportHost() {
		return mONewsReportHost;
	}

	/**
	 * 获取sdk语言环境
	 * 
	 * @return
	 */
	public String getONewsLanguage() {
		return declared_lan;
	}

	/**
	 * 获取当前场景 (可能返回null）
	 * 
	 * @return
	 */
	public List<ONewsScenario> getONewsScenarios() {
		// Returns the list from setONewsScenarios, not the supported list from
		// getSupportedScenario, and is null until that setter runs.
		return mScenarios;
	}

	/**
	 * get callback of ui on ad clicked
	 * @return
	 */
	@Deprecated
	public OnAdClickListener getOnAdClickListener() {
		return adClickListener;
	}

	/**
	 * 获取第一个支持场景的简易列表
	 * 
	 * @param count
	 * @param callback
	 */
	public void getPreviewNews(int count, final NewsLoaderCallback callback){
		// Only the first supported scenario is loaded; when the list is null or empty nothing is
		// loaded and the callback is never called.
		if(scenarios != null && scenarios.size() > 0){
			ListLoader.loadPreview(scenarios.get(0), count, callback);
		}
	}

	/**
	 * 获取简易列表,并对加载的当前新闻样式数据进行解析，返回扩充数据
	 * 
	 * @param count
	 * @param list
	 * @param callback
	 */
	public void getPreviewNewsWithUI(int count, final List<ONewsScenario> list, final NewsLoaderUICallback callback){
		// Nothing happens when the list is null or empty or the callback is null. Otherwise each
		// non-null scenario starts its own preview load, and the callback fires once per scenario
		// with the items built by ItemFactory for it.
		if(list != null && list.size() > 0 && callback != null){
			for(final ONewsScenario scenario: list){
				if(scenario != null){
					ListLoader.loadPreview(scenario, count, new NewsLoaderCallback() {
						@Override
						public void generatePreviewNews(List<NewsItem> newsItems) {
							List<BaseNewsItem> result = ItemFactory.createItemList(newsItems, scenario);
							callback.generatePreviewNewsWithUI(result, scenario);
						}
					});
				}
			}
		}
	}

	public String getProductId() {
		return mProductId;
	}

	/**
	 * 获取模块推荐列表
	 * 
	 * @param scenario
	 * @param docid
	 * @param cids
	 * @return
	 */
	public NewsBatch getRecommandNews(ONewsScenario scenario, String docid, String cids) {
		return NewsDataManager.getInstance().getRecommend(scenario, docid, cids);
	}

	/**
	 * Get sdk source
	 */
	public int getSDK_SOURCE() {
		return SDK_SOURCE;
	}

	public String getServiceCityId(ONewsScenario scenario){
		String cityId = null;
		// Any exception in the lookup chain, including a NullPointerException from a null link, is
		// swallowed, so the caller gets null instead of an error.
		try{
			cityId = NewsDbStore.getInstance().getScenarioInfo(scenario).getCity().getId();
		}catch (Exception e){
		}
		return cityId;
	}

	public String getServiceCityName(ONewsScenario scenario){
		String cityName = null;
		try{
			// Same lookup and fallback as getServiceCityId, but reads the city name.
			cityName = NewsDbStore.getInstance().getScenarioInfo(scenario).getCity().getName();
		}catch (Exception e){
		}
		return cityName;
	}

	/**
	 * get app-level support action
	 * 
	 * @return
	 */
	public int getSupportedAction() {
		// An ActionTypeSet builder takes precedence; without one the raw int, 38 by default, is
		// returned.
		return null == mSupportActionBuilder ? mSupportedAction : mSupportActionBuilder.getActionType();
	}

	/**
	 * get action category name(string)
	 * 
	 * @return
	 */
	public String getSupportedActionAsString() {
		return NewsTypeCodes.toActionString(getSupportedAction());
	}

	/**
	 * get app-level support type
	 * 
	 * @return
	 */
	public String getSupportedCType() {
		return null == mSupportedCTypeBuilder ? mSupportedCType : mSupportedCTypeBuilder.getCType();
	}

	/**
	 * get supported display type
	 * 
	 * @return
	 */
	public String getSupportedDisplay() {
		return null == mSupportedDisplayBuilder ? mSupportedDisplay : mSupportedDisplayBuilder.getDisplayType();
	}

	public List<ONewsScenario> getSupportedScenario() {
		return scenarios;
	}

	public ThirdPartyNewsLoader getThirdPartyNewsLoader(){
		return mThirdPartyNewsLoader;
	}

	/**
	 * 获取软超时配置，并缓存
	 * @return
	 */
	public RssTimeOutConfig getTimeOutConfig(){
		// Each call fetches again and overwrites the cached field with whatever the fetch returns,
		// so getCachedRssTimeOutCfg later sees this latest result.
		rssTimeOutConfig = NewsDataManager.getInstance().fetchTimeOutConfig();
		return rssTimeOutConfig;
	}

	/**
	 * get UUID define by client
	 * 
	 * @return
	 */
	@Deprecated
	public String getUUID() {
		return uuid;
	}

	public int getUpdateType() {
		return updateType;
	}

	/**
	 * 获取视频地址
	 * @param docId
	 * @return
	 */
	public VideoUrlResult getVideoUrl(String docId, String url) {
		return NewsDataManager.getInstance().fetchVideoUrl(docId, url);
	}

	/**
	 * 投放信息流广告参数初始化
	 */
	public void initAdSdk(Context context, String pubId, @NonNull String appKey, @NonNull String listAdId, @NonNull String detailAdId, @NonNull String smallAdId, Object extraObj){
		// Each of the three ad ids is parsed with Integer.parseInt, so an id that is not a decimal
		// int throws NumberFormatException before AdManager is called.
		initAdSdk(context, pubId, appKey, buildAdSources(listAdId, detailAdId, smallAdId, AdSourceType.PEGASI), extraObj);
	}

	/**
	 * 投放信息流广告参数初始化
	 */
	public void initAdSdk(Context context, String pubId, String appKey, @NonNull List<AdSource> adSources, Object extraObj){
		AdManager.INSTANCE.initAds(context, pubId, appKey, adSources, extraObj);
	}

	/**
	 * 初始化NewsSdk，包括夜间模式、语言环境、图片缓存、云控广播注册等
	 */
	public void initNewsSdkParams() {
		// A stored night_mode of exactly 1 turns the mode on; a missing key reads as 0, which
		// leaves it off.
		NewsUISdk.INSTANCE.setEnableDefineMode(SharedPrefs.getInstance().getInt("night_mode", 0) == 1);
		NewsUISdk.INSTANCE.getNRModeForDetail(getAppContext());
		// a language chosen with changeNewsLanguage wins over the configured one
		final String language = SharedPrefs.getInstance().getString("declear_lan", TextUtils.isEmpty(declared_lan) ? "en_US" : declared_lan);
		// Since the fallback is never empty, this check fails only when an empty string was stored
		// under "declear_lan".
		if(!TextUtils.isEmpty(language)){
			// set here, not on the background thread, so a language the host sets right after
			// initSDK is not overwritten later
			NewsSdk.INSTANCE.setONewsLanguage(language);
			// AsyncTask.execute runs work on AsyncTask's serial executor, so the font refresh flag
			// is set off the calling thread, before the time-out fetch queued below.
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					FontSizeSettings.getInstance(getAppContext()).setNeedRefresh(true);
				}
			});
		}

		// the CN soft time-out of the detail pages reads the cached time-out config
		if (isCNVersion()) {
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					getTimeOutConfig();
				}
			});
		}

		// init bitmap cache
		initBitmapCache(getAppContext());

		//注册云控配置广播
		registerCloudConfigReceiver();

		//注册监听
		DmcConfig.getInstance(getAppContext());

		//init webview pool instance
		WebViewPoolManager.getInstance();

	}

	/**
	 * 新闻sdk接入初始化
	 * @param appContext
	 */
	public void initSDK(Context appContext) {
		// The context is stored first because both the config loader and initNewsSdkParams read
		// it.
		mAppContext = appContext;
		NewsSdkConfigLoader.getInstance(appContext).load();
		initNewsSdkParams();

	}

	/**
	 * @return true if product id is 1023, otherwise false
	 */
	public boolean is4GInternet() {
		// TextUtils.equals handles a null product id and simply returns false.
		return TextUtils.equals(mProductId, "1023");
	}

	/**
	 * @return true if product id is 1018, otherwise false
	 */
	public boolean isAmberLite() {
		return TextUtils.equals(mProductId, "1018");
	}

	/**
	 * 是否中国版
	 * @return
	 */
	public boolean isCNVersion() {
		return isCNVersion;
	}
	/**
	 * is onews debug mode?
	 * 
	 * @return true if debug mode
	 */
	public boolean isDebugMode() {
		return mLogLevel > 0;
	}

	/**
	 * 在详情页外获取新闻推荐在详情页中显示的标志
	 * @return
	 */
	public boolean isNRShowInDetail() {
		return isShowNRForDetail;
	}

	/**
	 * @return true if product id is 1012, otherwise false
	 */
	public boolean isZhuoyi() {
		return TextUtils.equals(mProductId, "1012");
	}

	/**
	 * 非sdk直接宿主关联，调用此接口绑定上下文与provider
	 * @param applicationContext
	 * @param authority provider 授权
	 */
	public void onAppAttached(Context applicationContext, String authority) {
		// Stores the context and sets the provider's static authority before calling
		// ONewsProvider.init with the same context.
		this.mAppContext = applicationContext;
		ONewsProvider.authority = authority;
		ONewsProvider.init(applicationContext);
	}

	/**
	 * 投递坏信息
	 * @param badNewsInfo
	 */
	public void reportBadUrl(BadNewsInfo badNewsInfo){
		// Does nothing when no BadNewsReport is set.
		if(this.mBadNewsReport != null)
			this.mBadNewsReport.reportBadNews(badNewsInfo);
	}

	/**
	 * 上报推送栏点击事件
	 * @param nId
	 * @param data
	 */
    public void reportPushMessageBehavior(int nId, String data) {
		// Forwards the stored app context along with the id and data; it is a no-op when no
		// behavior is set.
		if (null != mPushMessageBehavior)
			mPushMessageBehavior.reportPushMessageBehavior(mAppContext, nId, data);

	}

    /**
     * 获取热点新闻分类列表
     * @return
     */
    public String requestChannels(){
        return NewsDataManager.getInstance().fetchChannels();
    }

	/**
	 * onews meta list
	 * 
	 * @return
	 */
	@Deprecated
	public List<ONewsScenario> scenarios() {
		return scenarios;
	}

	/**
	 * set BadNewsListener
	 * @param report
	 * @return
	 */
	public NewsSdk setBadNewsReport(BadNewsReport report){
		this.mBadNewsReport = report;
		return this;
	}

    /**
     * 宿主注册context dependence
     * @param baseDependence
     * @return
     */
    public NewsSdk setBaseDependence(NewsBaseDependence baseDependence){
        // Attaches whatever mAppContext holds at call time, so call this after initSDK, setContext
        // or a use* method; a null argument throws before the field is set.
        baseDependence.attachContext(mAppContext);
        this.dependence = baseDependence;
        return this;
    }
	/**
	 * set channel id
	 * 
	 * @param channelId
	 * @return
	 */
	public NewsSdk setChannelId(int channelId) {
		this.mChannelId = channelId;
		return this;
	}

	/**
	 * set global application context object
	 * 
	 * @param context
	 * @return
	 */
	public NewsSdk setContext(Context context) {
		mAppContext = context;
		return this;
	}

	/**
	 * 打开或关闭调试日志
	 * 
	 * @param enabled
	 * @return
	 */
	public NewsSdk setDebugMode(boolean enabled) {
		// true maps to level 1 and false to level 0, both passed through setLogLevel.
		setLogLevel(enabled ? 1 : 0);
		return this;
	}

	/**
	 * set Intent of details back to
	 * @param intent
	 * @return
	 */
	public NewsSdk setDetailsBackTo(Intent intent){
		mIntent = intent;
		return this;
	}
	/**
	 * 设置更新开关
	 *
	 * @param type
	 */
	public void setDmcUpdateType(int type){
			// Stored as given with no range check; getUpdateType returns it unchanged.
			updateType = type;
	}
	/**
	 * 限制获取新闻条数
	 * @param limit
	 */
	public void setLimitNewsNum(int limit){
		this.limitNewsNum = limit;
	}

	/**
	 * set onews log level
	 * 
	 * @param level
	 * @return
	 */
	public NewsSdk setLogLevel(int level) {
		mLogLevel = level;
		// The Logger level is updated right away, in addition to the field that isDebugMode reads.
		Logger.setLevel(mLogLevel);
		return this;
	}

	public void setNRShownInDetail(boolean isShowNRForDetail){
		this.isShowNRForDetail = isShowNRForDetail;
	}

	/**
	 * 设置新闻推荐在信息流中显示的标志
	 * @param isShow
	 */
	public void setNRShownInList(boolean isShow){
		this.isShowNR = isShow;
	}

	/**
	 * Set WebView Max count
	 * 
	 * @param max
	 * @return
	 */
	public NewsSdk setNativeWebViewMaxCount(int max) {
		this.mWVMaxCount = max;
		return this;
	}

	/**
	 * 设置sdk语言环境
	 * 
	 * @param lan
	 * @return current ONews object
	 */
	public NewsSdk setONewsLanguage(String lan) {
		// Changes only memory: unlike changeNewsLanguage it neither saves the value nor deletes
		// stored articles.
		this.declared_lan = lan;
		return this;
	}

	/**
	 * 设置 onews sdk 当前支持的 场景
	 * 
	 * @param scenarios
	 */
	public void setONewsScenarios(List<ONewsScenario> scenarios){
		this.mScenarios = scenarios;
		// Resets the font size with an empty string each time the scenarios are replaced.
		FontSizeSettings.getInstance(getAppContext()).setFontSize("");
	}

	/**
	 * set ui callback of ad click
	 * @param onAdClickListener
	 * @return
	 */
	@Deprecated
	public NewsSdk setOnAdClickListener(OnAdClickListener onAdClickListener) {
		this.adClickListener = onAdClickListener;
		return this;
	}

	/**
	 * set product id
	 * 
	 * @param productId
	 * @return current ONews object
	 */
	public NewsSdk setProductId(String productId) {
		this.mProductId = productId;
		return this;
	}

	/**
	 * attach push message behavior callback
	 * 
	 * @param behavior
	 * @return
	 */
    public NewsSdk setPushMessageBehavior(PushMessageBehavior behavior) {
        this.mPushMessageBehavior = behavior;
        return this;
    }

	/**
	 * set support action
	 * 
	 * @param actionType
	 *            , See ActionTypeSet.class
	 * @return
	 * @see {@link ActionTypeSet}
	 */
	@Deprecated
	public NewsSdk setSupportedAction(int actionType) {
		// The deprecated int form also wraps the value in a new ActionTypeSet, so
		// getSupportedAction then reads it through the builder.
		this.mSupportedAction = actionType;
		mSupportActionBuilder = new ActionTypeSet();
		mSupportActionBuilder.setActionType(mSupportedAction);
		return this;
	}

	/**
	 * bind action scheme to onews
	 * 
	 * @param actionBuilder
	 *            see {@link ActionTypeSet}
	 * @return current ONews object
	 */
	public NewsSdk setSupportedAction(ActionTypeSet actionBuilder) {
		// A null builder resets the raw value to its default of 38, keeping the field and the
		// builder consistent.
		this.mSupportActionBuilder = actionBuilder;
		if (null != mSupportActionBuilder) {
			mSupportedAction = mSupportActionBuilder.getActionType();
		} else {
			mSupportedAction = 38;
		}
		return this;
	}

	/**
	 * bind content type scheme to onews
	 * 
	 * @param ctypeBuilder
	 * @return
	 */
	public NewsSdk setSupportedCType(ContentTypeSet ctypeBuilder) {
		// A null builder restores ContentTypeCodes.DEFAULT_SUPPORTED_CTYPE.
		this.mSupportedCTypeBuilder = ctypeBuilder;
		if (null != mSupportedCTypeBuilder) {
			mSupportedCType = mSupportedCTypeBuilder.getCType();
		} else {
			mSupportedCType = ContentTypeCodes.DEFAULT_SUPPORTED_CTYPE;
		}
		return this;
	}

	/**
	 * set supported content type
	 * 
	 * @param cType
	 * @return
	 */
	@Deprecated
	public NewsSdk setSupportedCType(String cType) {
		mSupportedCType = cType;
		mSupportedCTypeBuilder = new ContentTypeSet();
		mSupportedCTypeBuilder.setCType(mSupportedCType);
		return this;
	}

	/**
	 * bind display type scheme to onews
	 * 
	 * @param displayTypeBuilder
	 * @return
	 */
	public NewsSdk setSupportedDisplay(DisplayTypeSet displayTypeBuilder) {
		// Unlike the action and ctype setters, a null builder leaves mSupportedDisplay at its
		// previous value instead of resetting it.
		this.mSupportedDisplayBuilder = displayTypeBuilder;
		if (null != mSupportedDisplayBuilder) {
			mSupportedDisplay = mSupportedDisplayBuilder.getDisplayType();
		}
		return this;
	}

	/**
	 * set supported display
	 * 
	 * @return
	 */
	@Deprecated
	public NewsSdk setSupportedDisplay(String displayType) {
		// The raw string is also wrapped in a new DisplayTypeSet, so later reads go through the
		// builder.
		mSupportedDisplay = displayType;
		mSupportedDisplayBuilder = new DisplayTypeSet();
		mSupportedDisplayBuilder.setDisplayType(mSupportedDisplay);
		return this;
	}

	/**
	 * set onews supported scenarios
	 * 
	 * @param scenarios
	 * @return
	 */
	public NewsSdk setSupportedScenario(List<ONewsScenario> scenarios) {
		// A null argument is ignored and the previous list is kept; otherwise the entries are
		// copied into a new ArrayList, so later changes to the caller's list do not affect it.
		if (scenarios != null) {
			this.scenarios = new ArrayList<>();
			this.scenarios.addAll(scenarios);
		}
		return this;
	}

	/**
	 * 注册第三方新闻流获取监听
	 * @param loader
	 */
	public void setThirdPartyNewsLoader(ThirdPartyNewsLoader loader){
		this.mThirdPartyNewsLoader = loader;
	}

	public NewsSdk setTracerLogEnabled(boolean enabled) {
		return this;
	}

	/**
	 * set uuid from client
	 * 
	 * @param uuid
	 * @return
	 */
	@Deprecated
	public NewsSdk setUUID(String uuid) {
		this.uuid = uuid;
		return this;
	}

	/**
	 * 配置SDK使用赛事开发环境
	 * 
	 * @param context
	 */
	public NewsSdk useAlbumDevelop(Context context) {
		// Uses the album development host together with the ordinary development report host.
		mAppContext = context;
		mONewsHost = ONEWS_Album_ND;
		mONewsReportHost = ONEWS_HOST_RD;
		ONewsProvider.init(mAppContext);
		return this;
	}

	/**
	 * 配置SDK使用开发环境
	 * 
	 * @param context
	 */
	public NewsSdk useDevelop(Context context) {
		mAppContext = context;
		mONewsHost = ONEWS_HOST_ND;
		mONewsReportHost = ONEWS_HOST_RD;
        ONewsProvider.init(mAppContext);
		return this;
	}

	/**
	 * 配置SDK使用运营环境, 中国版
	 * 
	 * @param context
	 */
	public NewsSdk useDomestic(Context context) {
		mAppContext = context;
		// Besides the CN hosts, this sets the language to "zh_CN" and marks the SDK as the CN
		// version, so initNewsSdkParams falls back to "zh_CN" and fetches the time-out config.
		mONewsHost = ONEWS_HOST_CN;
		mONewsReportHost = ONEWS_HOST_REPORT_CN;
        ONewsProvider.init(mAppContext);
        setONewsLanguage("zh_CN");
		isCNVersion = true;
		return this;
	}

	/**
	 * 配置SDK使用运营环境
	 * 
	 * @param context
	 */
	public NewsSdk useOverseas(Context context) {
		mAppContext = context;
		// Leaves the language as it is; only the hosts and the CN flag change.
		mONewsHost = ONEWS_HOST;
		mONewsReportHost = ONEWS_HOST_REPORT;
        ONewsProvider.init(mAppContext);
		isCNVersion = false;
		return this;
	}

	/**
	 * 配置SDK使用印度运营环境
	 * 
	 * @param context
	 */
	public NewsSdk useOverseasIN(Context context) {
		mAppContext = context;
		// Same steps as useOverseas, but with the Indian hosts.
		mONewsHost = ONEWS_HOST_IN;
		mONewsReportHost = ONEWS_HOST_REPORT_IN;
        ONewsProvider.init(mAppContext);
		isCNVersion = false;
		return this;
	}

    /**
	 * 按列表、详情、详情小图三个位置组装广告源
	 * @param listAdId
	 * @param detailAdId
	 * @param smallAdId
	 * @return
	 */
	private List<AdSource> buildAdSources(String listAdId, String detailAdId, String smallAdId, AdSourceType sourceType){
		// Builds one source for each placement, in the order list, details, then small details;
		// each id must parse as an int.
		AdSource listSource = new AdSource(Integer.parseInt(listAdId), sourceType, AdPlacement.LIST, 2);
		AdSource detailSource = new AdSource(Integer.parseInt(detailAdId), sourceType, AdPlacement.DETAILS, 1);
		AdSource smallSource = new AdSource(Integer.parseInt(smallAdId), sourceType, AdPlacement.DETAILS_SMALL, 1);
		List<AdSource> list = new ArrayList<>();
		list.add(listSource);
		list.add(detailSource);
		list.add(smallSource);
		return list;
	}

	/**
	 * 注册接受云控配置更新广播
	 */
	private void registerCloudConfigReceiver(){
		// Listens only for this cloud-config update action.
		IntentFilter intentFilter = new IntentFilter("com.cmplay.activesdk.cloud_cfg.update");
		CloudConfigReceiver configReceiver = new CloudConfigReceiver();
		getAppContext().registerReceiver(configReceiver, intentFilter);
	}

	/**
	 * 初始化图片缓存
	 */
	private void initBitmapCache(Context context){
		ImageCacheManager.setAppContext(context);
		// Image files go under the cache directory named "news_v3".
		BitmapCacheConfig.setCacheDirName(context, "news_v3");
	}

	/**
	 * Set through setBadNewsReport; reportBadUrl forwards each BadNewsInfo to it.
	 */
	public interface BadNewsReport{
		public void reportBadNews(BadNewsInfo info);
	}

	/**
	 * 简易列表加载回调
	 */
	public interface NewsLoaderCallback {
		/**
		 * Called by ListLoader with the preview items of one scenario.
		 */
		void generatePreviewNews(List<NewsItem> newsList);
	}

	public interface NewsLoaderUICallback {
		/**
		 * Receives the UI items ItemFactory built for one scenario, with that scenario, once per
		 * scenario loaded.
		 */
		void generatePreviewNewsWithUI(List<BaseNewsItem> newsList, ONewsScenario scenario);
	}

	/**
	 * 第三方获取引擎加载包装类
	 */
	public interface ThirdPartyNewsLoader {
		/**
		 * @param loadId 加载id
		 * @param scenario 场景类
		 * @param listener 数据加载回调监听
		 */
		public void loadNews(long loadId, ONewsScenario scenario, ScenarioLoadListener listener);
	}
	/**
	 * 宿主通知模块的push message 点击类型和详情
	 *
	 */
	public interface PushMessageBehavior {

		/**
		 * @param context 上下文
		 * @param nId 消息id
		 * @param data  数据
		 */
		void reportPushMessageBehavior(Context context, int nId, String data);
	}

	/**
	 * 广告点击后的事件通知
	 */
	public interface OnAdClickListener {
		/**
		 * Stored through setOnAdClickListener and returned by getOnAdClickListener.
		 */
		public void OnAdClicked(AdInfo info);
	}
}
