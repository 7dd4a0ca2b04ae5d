/*
 * Shows the detail page for one news item. Static starter methods pack the item, its scenario and
 * a numeric source code under ":from" into an Intent, and onCreate reads them back, builds the
 * action bar from the SDK style settings, then shows either the no-network error view or a content
 * fragment. A web view fragment is chosen when the item's display type matches TYPE_DEFAULT, and a
 * native fragment otherwise. onEvent sends scroll events to the action-bar slide animation, links
 * to openUrl and scenario events to show reporting, and passes the rest to the fragment. mFrom
 * together with the related content id and upack decides which reporter call is made for show and
 * for read time.
 */
package com.cmcm.newssdk.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.callback.VisibilityCallback;
import com.cmcm.newssdk.detail.NewsOnePageDetailFragment;
import com.cmcm.newssdk.detail.NewsWebViewDetailFragment;
import com.cmcm.newssdk.event.EventNightModeChanged;
import com.cmcm.newssdk.onews.event.ActionBarShowEvent;
import com.cmcm.newssdk.onews.event.ErrorContentIdEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.OpenLinkEvent;
import com.cmcm.newssdk.onews.event.ScenarioEvent;
import com.cmcm.newssdk.onews.event.ScrollEvent;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.report.detail.NewsReporter;
import com.cmcm.newssdk.custom.DetailPageStyle;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.ui.image.GalleryActivity;
import com.cmcm.newssdk.ui.widget.NewsDetailActivityErrView;
import com.cmcm.newssdk.ui.widget.menu.ActionBarWidget;
import com.cmcm.newssdk.util.DisplayUtils;

import java.util.ArrayList;

/**
 * 新闻详情页面
 */
public class NewsOnePageDetailActivity extends NewsBaseActivity {
    /**
     * loadFragment and checkNetworkAndLoad compare the item's display type with this value. On a
     * match the web view fragment is used, and when offline the error view is shown even if the
     * item has a body.
     */
    public static final String TYPE_DEFAULT = "0x08";//default type webview
    public static final int FLAG_NONE = 1;
    RelativeLayout mMoreLayout;
    /**
     * Total seconds read across every pause. Each onPause adds the timer's seconds to it and then
     * resets the timer, so no time is counted twice; getAccumulatedCount exposes it.
     */
    private int mAccumulatedCount = 0;
    /**
     * It is 0 until loadFragment runs, 2 after a fragment is added or on resume, and 3 after
     * pause. onEvent shows the content-id error only while it is 2.
     */
    private int mPageState = 0;
    private RelativeLayout mActionBar;

    /**
     * Static, so one value is shared by every instance of this activity; onResume clears it.
     */
    public static boolean mPaused = false;
    /**
     * Read from the ":from" extra with 50 as the default. The starters here set 50, 56 or 55, and
     * startDetailWithFlags stores its position argument here. 4 takes the push reporting paths,
     * and 99 skips both the back jump and read-time reporting.
     */
    public int mFrom = 1;
    /**
     * startRelatedNews forwards this value when it is nonzero and mFrom otherwise. The first
     * non-related source is therefore carried through a whole chain of related pages, and goBack
     * checks it for 56.
     */
    public int mRelatedFrom = 0;
    private String mRelatedContentId;
    private String mRelatedUpack;
    /**
     * Operation taken from the most recent ScenarioEvent, returned by getOperation.
     */
    int mOperation = 0;

    ImageView mShadow;
    boolean mIsAnimating = false;
    VisibilityCallback mListener = new OnePageDialogCallback(this);
    /**
     * Lets animateActionBar ignore repeated scrolls in the same direction. For example, two
     * SCROLL_UP events in a row start only one hide animation.
     */
    private boolean mActionBarVisible = true;
    /**
     * Matched against the ScrollEvent direction after it is cast to byte in onEvent.
     */
    public static final byte SCROLL_UP = 1;
    public static final byte SCROLL_DOWN = 2;

    private ONewsScenario mScenario;
    NewsItem mNews;
    /**
     * Set through setPushContentId and sent with the show and duration reports only when mFrom is
     * 4.
     */
    private String mPushContentId;

    /**
     * Set in onCreate before initViews. adjustActionBarLayout reads action-bar dimensions from it,
     * so it must be assigned first.
     */
    Context mAppContext;

    ActionBarWidget mActionBarWidget;

    /*错误界面*/
    private NewsDetailActivityErrView mErrView;


    private FrameLayout mContentContainer;
    private FragmentManager mFragmentManager;

    /**
     * Null until loadFragment runs. Until then, scroll events and forwarded events are dropped by
     * onEvent's null checks.
     */
    private NewsOnePageDetailFragment mContentFragment;

    /**
     * 通过新闻列表页点击进入到详情页的方法
     *
     * @param a Activity
     * @param n 新闻
     */
    public static void startDetail(Activity a, NewsItem n, ONewsScenario s) {
        // Null arguments are logged and the call returns without starting anything, so callers get
        // no exception.
        if (a == null || n == null || s == null) {
            Logger.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
            return;
        }
        Intent intent = new Intent(a, NewsOnePageDetailActivity.class);
        intent.putExtra(":news", n);
        intent.putExtra(":scenario", s);
        // Source 50 makes goBack skip the back-to intent, and onBack notifies the detail
        // listener's onActivityStop.
        intent.putExtra(":from", 50);
        a.startActivity(intent);
    }

    /**
     * Works like startDetail, except the caller picks the ":from" code, so later show reporting,
     * duration reporting and back behaviour follow that value. A position extra is also added.
     */
    public static void startDetailFromDebug(Activity a, NewsItem n, ONewsScenario s, int cid, int position, int from) {
        if (a == null || n == null || s == null) {
            Logger.debug("从DEBUG设置页面进来 崩溃了 有空指针异常");
            return;
        }
        Intent intent = new Intent(a, NewsOnePageDetailActivity.class);
        intent.putExtra(":news", n);
        intent.putExtra(":scenario", s);
        intent.putExtra(":position", position);
        intent.putExtra(":from", from);
        a.startActivity(intent);
    }

    /**
     * 打开关联新闻详情页的方法
     *
     * @param a Activity
     * @param n 新闻
     */
    public static void startRelatedDetail(Activity a, NewsItem n, ONewsScenario s, String contentId) {
        if (a == null || n == null || s == null) {
            Logger.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
            return;
        }
        Intent intent = new Intent(a, NewsOnePageDetailActivity.class);
        intent.putExtra(":news", n);
        intent.putExtra(":scenario", s);
        // Source 56 sends show and duration reports through the related-news calls with this
        // content id, and it makes goBack skip the back jump.
        intent.putExtra(":from", 56);
        // No upack is added here. reportDetailShow therefore takes its related branch rather than
        // the upack branch.
        intent.putExtra(":related_contentid", contentId);
        a.startActivity(intent);
    }

    /**
     * 查看大图的方法
     *
     * @param c            Context
     * @param news         新闻
     * @param position     新闻中大图的位置
     */
    public static void openGallery(Context c, NewsItem news, int position, boolean isNightAlpha) {
        // When isNightAlpha is true the gallery gets a one-element list holding the item's main
        // image URL, so the empty image-list check applies only when it is false. The position is
        // passed as default_selection in both cases.
        if (c == null) {
            return;
        }
        if (news == null || (!isNightAlpha && (news.getImageList() == null || news.getImageList().size() == 0))) {
            return;
        }
        Intent intent = new Intent(c, GalleryActivity.class);
        ArrayList<String> list = null;
        if (isNightAlpha) {
            list = new ArrayList<String>();
            list.add(0, news.getImageUrl());
        } else {
            list = news.getImageList();
        }
        intent.putExtra("paths", list);
        intent.putExtra("default_selection", position);
        // Needed because the Context may not be an Activity, and starting an activity from a
        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    /**
     * 通过新闻列表页点击进入到详情页的方法
     * 当进入的时候需要添加特殊的intent flag时候使用
     *
     * @param a Activity
     * @param n 新闻
     */
    public static void startDetailWithFlags(Context a, NewsItem n, ONewsScenario s, int position, int flag) {
        // Note that the position argument is stored under ":from", so it drives the source-based
        // branches of reporting and goBack.
        if (a == null || n == null || s == null) {
            if (Logger.DEBUG) {
                Logger.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
            }
            return;
        }
        Intent intent = new Intent(a, NewsOnePageDetailActivity.class);
        intent.putExtra(":news", n);
        intent.putExtra(":scenario", s);
        intent.putExtra(":from", position);
        // 从外部每次新建栈
        if (!(a instanceof Activity)) {
            // An Activity caller keeps its own task and gets the slide-in transition below. Any
            // other Context must use a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The caller's flag is OR'd onto the intent after NEW_TASK, so it adds to that flag and
        // never clears it.
        intent.addFlags(flag);
        a.startActivity(intent);
        if (a instanceof Activity) {
            Activity aActivity = (Activity) a;
            aActivity.overridePendingTransition(R.anim.in_to_right, R.anim.activity_stay);
        }
        // The detail listener receives the same intent after the activity start has been
        // requested.
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().startActivity(intent);
    }

    /**
     * The event argument is never read, so initPageStyle can pass null. The method reapplies the
     * themed action-bar color and picks the white or default icon set according to define mode.
     * onEvent calls it for night-mode changes only while the error view is visible.
     */
    private void updateStyle(EventNightModeChanged nightEvent) {
        if (mActionBar != null) {
            mActionBar.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_action_bar_no_img_color));
            if (NewsUISdk.INSTAMCE.isEnableDefineMode()) {
                setWhiteIcons();
            } else {
                setDefaultIcons();
            }
        }
        if (mErrView != null) {
            mErrView.applyTheme();
        }
    }

    /**
     * The error path runs only when offline and the item either uses the web view type or has an
     * empty body. An item with a body in any other display type still loads offline. onCreate
     * calls this with false.
     */
    private void checkNetworkAndLoad(boolean isLoading) {
        /*没网络走加载错误的流程*/
        if (!NetworkUtil.isNetworkAvailable(this) && (TYPE_DEFAULT.equals(mNews.getDisplayType())
                || TextUtils.isEmpty(mNews.getBody()))) {
            if (isLoading) {
                showLoadingLayout();
                // Created with no Looper argument, so it binds to the calling thread's Looper. The
                // runnable runs 500 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new OnePageHideLoadingRunnable(this), 500);
            } else {
                mErrView.setVisibility(View.VISIBLE);
                mErrView.setNoNetLayoutDisplay(true);
                mContentContainer.setVisibility(View.GONE);
            }
        } else {
            mContentContainer.setVisibility(View.VISIBLE);
            mErrView.setVisibility(View.GONE);
            mErrView.setNoNetLayoutDisplay(false);
            // This success path is the only place in the class that calls loadFragment.
            loadFragment();
        }
    }


    /**
     * Reports behaviour code 2 for the push id. Exceptions are caught so that onCreate can
     * continue.
     */
    private void reportPushMessage(String id, String contentId) {
        try {
            NewsSdk.INSTAMCE.reportPushMessageBehavior(2, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*统一的跳出新闻详情方法*/
    void goBack(boolean needCheckCustomClick) {
        // A registered back listener that returns true consumes the back action entirely.
        // Otherwise, sources 50, 99 and 56, and a related-from value of 56, return to whatever is
        // beneath. Any other source starts the SDK's configured back-to intent, if one is set.
        // This method never finishes the activity.
        if (needCheckCustomClick) {
            if (NewsUISdk.INSTAMCE.getOnBackClickListener() != null && NewsUISdk.INSTAMCE.getOnBackClickListener().onBackClick(this)) {
                return;
            }
        }
        if (50 == mFrom || 99 == mFrom || 56 == mFrom || 56 == mRelatedFrom) {
            //这些来源不需要跳回
        } else {
            if (NewsSdk.INSTAMCE.getDetailsBackTo() == null) {
                return;
            }
            // A failure to start the configured intent is only printed, so onBack still goes on to
            // super.onBack.
            try {
                startActivity(NewsSdk.INSTAMCE.getDetailsBackTo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        // Every lookup here needs the layout set by setContentView in onCreate.
        mFragmentManager = getSupportFragmentManager();
        mShadow = (ImageView) findViewById(R.id.shadow);
        mMoreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        mContentContainer = (FrameLayout) findViewById(R.id.content_fragment);
        mErrView = (NewsDetailActivityErrView) findViewById(R.id.detail_err_view);
        mActionBar = (RelativeLayout) findViewById(R.id.rl_actionbar);
        if (NewsUISdk.INSTAMCE.getONewsDetailsPageStyle() != null) {
            DetailPageStyle style = NewsUISdk.INSTAMCE.getONewsDetailsPageStyle();
            // A background resource takes priority over a color, and a color of 0 keeps the
            // layout's default. Each icon is replaced only when its resource id is positive.
            if (style.getActionBarBackgroundRes() > 0) {
                mActionBar.setBackgroundResource(style.getActionBarBackgroundRes());
            } else if (style.getActionBarBackgroundColor() != 0) {
                mActionBar.setBackgroundColor(style.getActionBarBackgroundColor());
            }
            if (style.getShareIconRes() > 0) {
                ImageView shareImg = (ImageView) findViewById(R.id.rl_share_img);
                shareImg.setBackgroundResource(style.getShareIconRes());
            }
            if (style.getBackIconRes() > 0) {
                ImageView backImg = (ImageView) findViewById(R.id.rl_back_img);
                backImg.setBackgroundResource(style.getBackIconRes());
            }
            if (style.getMoreIconRes() > 0) {
                ImageView fontImg = (ImageView) findViewById(R.id.rl_font_img);
                fontImg.setBackgroundResource(style.getMoreIconRes());
            }
        }
        // Runs after the custom backgrounds and icons are applied, and changes only layout params.
        adjustActionBarLayout();
        findViewById(R.id.rl_back).setOnClickListener(new OnePageBackClickListener(this));
        // A bit mask: bit 2 shows the more button and bit 1 shows the share button. For example, 3
        // shows both, 1 shows only share and 0 hides both.
        int actionBarShowType = NewsUISdk.INSTANCE.getDetailActionBarShowType();
        if ((actionBarShowType & 2) != 0) {
            mMoreLayout.setVisibility(View.VISIBLE);
            mMoreLayout.setOnClickListener(new OnePageMenuClickListener(this));
        } else {
            mMoreLayout.setVisibility(View.GONE);
        }
        if ((actionBarShowType & 1) != 0) {
            findViewById(R.id.rl_share).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_share).setOnClickListener(new OnePageShareClickListener(this));
        } else {
            findViewById(R.id.rl_share).setVisibility(View.GONE);
        }
        mErrView.setContentIdErrBackBtnListener(new OnePageErrorBackClickListener(this));
        mErrView.setNewsRefreshBtnListener(new OnePageRefreshClickListener(this));
    }

    /*上报详情页展示*/
    final void reportDetailShow() {
        // Source 4 goes to the push report. Otherwise, a source other than 55 with either related
        // field empty reports as related when it is 56 and as plain otherwise; everything else
        // uses the upack report. A 55 page from startRelatedNews therefore takes the upack branch
        // even if its upack is empty. onEvent calls this on each ScenarioEvent.
        if (mFrom == 4) {
            NewsReporter.reportShowFromPush(mNews, mScenario, mPushContentId);
        } else if (mFrom != 55 && (TextUtils.isEmpty(mRelatedContentId) || TextUtils.isEmpty(mRelatedUpack))) {
            if (mFrom == 56) {
                NewsReporter.reportShowFromRelated(mNews, mScenario, mRelatedContentId);
            } else {
                NewsReporter.reportShow(mNews, mScenario);
            }
        } else {
            NewsReporter.reportShowWithUpack(mNews, mScenario, mRelatedContentId, mRelatedUpack);
        }
    }

    private void setDefaultIcons() {
        ImageView back = (ImageView) mActionBar.findViewById(R.id.rl_back_img);
        back.setImageResource(R.drawable.onews_sdk_title_back);
        ImageView share = (ImageView) mActionBar.findViewById(R.id.rl_share_img);
        share.setImageResource(R.drawable.onews_sdk_icon_share);
        ImageView more = (ImageView) mActionBar.findViewById(R.id.rl_font_img);
        more.setImageResource(R.drawable.onews_sdk_more);
    }

    private void showLoadingLayout() {
        mErrView.showLoading();
    }

    /**
     * Ends the loading state of checkNetworkAndLoad by switching the error view to its no-network
     * layout, with the content still hidden.
     */
    final void hideLoadingLayout() {
        mErrView.showNoNet();
        mContentContainer.setVisibility(View.GONE);
    }

    private void initToast() {
        mToastLayout = (RelativeLayout) findViewById(R.id.news_toast_bottom);
        mToastText = (TextView) findViewById(R.id.news_bottom_toast_text);
        // Five evenly spaced keyframes, 1,1,1,1,0, keep the toast fully opaque for the first three
        // quarters of the animation and fade it out over the last quarter.
        mToastAnimator = ObjectAnimator.ofFloat(
                mToastLayout, "alpha", 1.0f, 1.0f, 1.0f, 1.0f, 0f);
    }

    /*统计阅读时长*/
    private void reportReadDuration() {
        // The checks run in a different order from reportDetailShow: the upack pair is tested
        // before source 56, and 55 is not checked. For example, a 56 page that carries an upack
        // reports duration with upack. The seconds are read before onPause resets the timer.
        if (mFrom == 4) {
            NewsReporter.reportDurationFromPush(mNews, mReadTimer.getSeconds(), mPushContentId);
        } else if (!TextUtils.isEmpty(mRelatedContentId) && !TextUtils.isEmpty(mRelatedUpack)) {
            NewsReporter.reportDurationWithUpack(mNews, mScenario, mReadTimer.getSeconds(), mRelatedContentId, mRelatedUpack);
        } else if (mFrom == 56) {
            NewsReporter.reportDurationFromRelated(mNews, mScenario, mReadTimer.getSeconds(), mRelatedContentId);
        } else {
            NewsReporter.reportDuration(mNews, mScenario, mReadTimer.getSeconds());
        }
    }

    private void initPageStyle() {
        //夜间，日间模式，actionbar的logo和背景图，背景色需要调整
        updateStyle(null);
        View root = findViewById(R.id.root);
        root.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
    }

    /**
     * 状态栏隐藏时调整actionbar的布局
     */
    private void adjustActionBarLayout() {
        // Runs only when the status bar is hidden, and replaces the layout's params with fixed
        // dimension sizes. On API 17 and above, start/end rules mirror the bar for RTL
        // automatically. Older versions use left or right, chosen by whether the default locale is
        // RTL.
        if (NewsUISdk.INSTAMCE.isStatusBarHidden()) {
            boolean mIsRtl = DisplayUtils.isDefaultLocaleRtl();
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mAppContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_height));
            mActionBar.setLayoutParams(mLayoutParams);
            RelativeLayout.LayoutParams mLayoutParamsHome = new RelativeLayout.LayoutParams(mAppContext.getResources()
                    .getDimensionPixelSize(R.dimen.onews_native_action_bar_back_width), ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutParamsHome.addRule(RelativeLayout.CENTER_VERTICAL);
            mActionBar.findViewById(R.id.rl_back).setLayoutParams(mLayoutParamsHome);
            RelativeLayout.LayoutParams mLayoutParamsMore = new RelativeLayout.LayoutParams(mAppContext.getResources()
                    .getDimensionPixelSize(R.dimen.onews_native_action_bar_more_share_width), ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutParamsMore.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mLayoutParamsMore.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                mLayoutParamsMore.addRule(mIsRtl ? RelativeLayout.ALIGN_PARENT_LEFT
                        : RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            mActionBar.findViewById(R.id.rl_more).setLayoutParams(mLayoutParamsMore);
            RelativeLayout.LayoutParams mLayoutParamsShare = new RelativeLayout.LayoutParams(mAppContext.getResources()
                    .getDimensionPixelSize(R.dimen.onews_native_action_bar_more_share_width), ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutParamsShare.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            int actionBarShowType = NewsUISdk.INSTANCE.getDetailActionBarShowType();
            // Share sits just before more when bit 2 is set, and at the parent's end edge
            // otherwise. For example, a show type of 1 puts share at the end edge.
            if ((actionBarShowType & 2) != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mLayoutParamsShare.addRule(RelativeLayout.START_OF, R.id.rl_more);
                } else {
                    mLayoutParamsShare.addRule(mIsRtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.rl_more);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mLayoutParamsShare.addRule(RelativeLayout.ALIGN_PARENT_END);
                } else {
                    mLayoutParamsShare.addRule(mIsRtl ? RelativeLayout.ALIGN_PARENT_LEFT
                            : RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            }
            mActionBar.findViewById(R.id.rl_share).setLayoutParams(mLayoutParamsShare);
        }
    }

    @Override
    public void onBack() {
        // goBack runs first so that the custom back listener or the back-to intent is handled
        // before the base class's back handling.
        goBack(true);
        super.onBack();
        if (50 == mFrom) {
            NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStop(this);
        }
    }

    /**
     * Only checks that the view is non-null. Hiding slides the bar from 0 up by its own height
     * over 300 ms: a 144 px bar moves to translationY -144. Showing reverses that. The shadow is
     * hidden on the way up.
     */
    public void animateActionBar(View view, byte direction) {
        if (view != null && mActionBar != null) {
            ObjectAnimator mRotationAnimator;
            float[] floatValues = new float[2];
            View target = mActionBar;
            Logger.debug("mIsAnim ---->" + mIsAnimating);
            switch (direction) {
                case SCROLL_UP:
                    if (!mActionBarVisible) {
                        return;
                    }
                    floatValues[0] = 0;
                    floatValues[1] = -mActionBar.getHeight();
                    mShadow.setVisibility(View.GONE);
                    mActionBarVisible = false;
                    Logger.debug("onScrollUp ---->3");
                    mRotationAnimator = ObjectAnimator.ofFloat(target, "translationY", floatValues);
                    mRotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    mRotationAnimator.setDuration(300);
                    mRotationAnimator.start();
                    mRotationAnimator.addListener(new OnePageAnimationResetListener(this));
                    break;
                case SCROLL_DOWN:
                    if (mActionBarVisible) {
                        return;
                    }
                    floatValues[0] = -mActionBar.getHeight();
                    floatValues[1] = 0;
                    mActionBarVisible = true;
                    Logger.debug("onScrollDown ---->3");
                    mRotationAnimator = ObjectAnimator.ofFloat(target, "translationY", floatValues);
                    mRotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    mRotationAnimator.setDuration(300);
                    mRotationAnimator.start();
                    mRotationAnimator.addListener(new OnePageAnimationVisibleListener(this));
                    break;
                default:
                    break;
            }
            // Also set for an unknown direction, which reaches this line through the default case.
            mIsAnimating = true;
        }
    }

    @Override
    protected void onEvent(NewsEvent event) {
        super.onEvent(event);
        // Once finishing, the activity ignores events, and they are not forwarded to the fragment
        // either.
        if (isFinishing()) {
            return;
        }
        if (event instanceof ScrollEvent) {
            if (mContentFragment != null) {
                // The direction is cast to byte to match SCROLL_UP and SCROLL_DOWN. The view comes
                // from the first fragment registered with the manager.
                animateActionBar(((NewsOnePageDetailFragment) mFragmentManager.getFragments().get(0)).getScrollView(),
                        (byte) ((ScrollEvent) event).getDirection());
            }
        } else if (event instanceof OpenLinkEvent) {
            if (!TextUtils.isEmpty(((OpenLinkEvent) event).getUrl())) {
                openUrl(((OpenLinkEvent) event).getUrl());
            }
        } else if (event instanceof ScenarioEvent) {
            // The show report is sent here, once per ScenarioEvent, not in onCreate.
            mOperation = ((ScenarioEvent) event).getOperation();
            reportDetailShow();
        } else if (event instanceof ErrorContentIdEvent) {
            // Ignored while paused (state 3). The error layout shown depends on whether the
            // network is available right now.
            if (2 == mPageState) {
                mErrView.setVisibility(View.VISIBLE);
                if (NetworkUtil.isNetworkAvailable(this)) {
                    mErrView.setContentIdErrLayoutDisplay(true);
                } else {
                    mErrView.setNoNetLayoutDisplay(true);
                }
                mContentContainer.setVisibility(View.GONE);
                Logger.debug("注意：收到一个错误Contentid");
            }
        } else if (event instanceof ActionBarShowEvent) {
            boolean hideMore = ((ActionBarShowEvent) event).isHideMore();
            int showType = NewsUISdk.INSTANCE.getDetailActionBarShowType();
            // More stays hidden if the event asks for it or if bit 2 of the show type is clear.
            if (hideMore || (showType & 2) == 0) {
                mMoreLayout.setVisibility(View.GONE);
            } else {
                mMoreLayout.setVisibility(View.VISIBLE);
            }
        } else if (event instanceof EventNightModeChanged && mErrView.getVisibility() == View.VISIBLE) {
            updateStyle((EventNightModeChanged) event);
        } else {
            if (mContentFragment != null) {
                mContentFragment.dispatchEvent(event);
            }
        }
    }

    /**
     * 供外部调用打开一个关联新闻
     *
     * @param news
     * @param scenario
     * @param contentId
     * @param upack
     */
    public void startRelatedNews(NewsItem news, ONewsScenario scenario, String contentId, String upack) {
        // The upack may be empty; only the news item, the scenario and the content id are
        // required. The transition override runs before the new activity is started, and both
        // animation ids must be zero or greater.
        if (null == news || null == scenario || TextUtils.isEmpty(contentId)) {
            return;
        }
        if (NewsUISdk.INSTAMCE.getONewsDetailsPageStyle() != null && NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getEnterAnim() >= 0
                && NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getExitAnim() >= 0) {
            overridePendingTransition(NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getEnterAnim(), NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getExitAnim());
        }
        try {
            Intent intent = new Intent(NewsSdk.INSTAMCE.getAppContext(), NewsOnePageDetailActivity.class);
            intent.putExtra(":news", news);
            intent.putExtra(":scenario", scenario);
            intent.putExtra(":related_contentid", contentId);
            intent.putExtra(":related_upack", upack);
            intent.putExtra(":from", 55);
            // When the SDK has a custom flag, the new intent copies this activity's own intent
            // flags and adds the custom flag.
            if (NewsUISdk.INSTAMCE.getCustomIntentFlag() != 0) {
                intent.addFlags(getIntent().getFlags());
                intent.addFlags(NewsUISdk.INSTAMCE.getCustomIntentFlag());
            }
            // Keeps the original entry source through chained related pages, so goBack and the
            // detail listener see the first source.
            if (mRelatedFrom != 0) {
                intent.putExtra(":related_from", mRelatedFrom);
            } else {
                intent.putExtra(":related_from", mFrom);
            }
            startActivity(intent);
            Logger.info("打开一个关联新闻");
        } catch (Exception e) {
            Logger.info("打开关联新闻出错了");
            e.printStackTrace();
        }

    }

    /**
     * Shares plain text through a chooser titled with the given title. A missing handler is only
     * printed.
     */
    public void shareText(String textToShare, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, textToShare);

        if (Build.VERSION.SDK_INT < 23)

        {
            // Applied only below API 23.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        try

        {
            startActivity(Intent.createChooser(intent, title));
        } catch (
                ActivityNotFoundException e
                )

        {
            e.printStackTrace();
        }

    }

    /**
     * An empty URL shows a toast instead. When the SDK's openBrowser returns true, it has handled
     * the link. Otherwise a generic ACTION_VIEW intent is tried, and failures are printed.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.onews_sdk_list_empty_r1));
            return;
        }
        if (NewsUISdk.INSTAMCE.openBrowser(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(final String msg) {
        // Posted through runOnUiThread so it can be called from any thread.
        runOnUiThread(new OnePageToastRunnable(this, msg));
    }

    public void setPushContentId(String contentid) {
        mPushContentId = contentid;
    }

    /**
     * Does nothing until onCreate has read the news item.
     */
    public void setNewsExtra(String extra) {
        if (mNews != null) {
            mNews.setExtra(extra);
        }
    }

    /**
     * Needs mNews and mFragmentManager, so it must run after onCreate has read the extras and run
     * initViews. Both fragment types are added under the same tag. commitAllowingStateLoss avoids
     * an exception if this is called after state is saved. The action bar is handed over after the
     * commit is scheduled.
     */
    void loadFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (TYPE_DEFAULT.equals(mNews.getDisplayType())) {
            mContentFragment = NewsWebViewDetailFragment.newWebViewInstance(mNews, mScenario, mFrom, mRelatedContentId, mRelatedUpack);
        } else {
            mContentFragment = NewsOnePageDetailFragment.newInstance(mNews, mScenario, mFrom, mRelatedContentId, mRelatedUpack);
        }
        mPageState = 2;
        transaction.add(R.id.content_fragment, mContentFragment, NewsOnePageDetailFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
        mContentFragment.setActionBarLayout(mActionBar);

    }

    /**
     * Used by updateStyle when define mode is enabled, in place of setDefaultIcons.
     */
    protected void setWhiteIcons() {
        ImageView back = (ImageView) mActionBar.findViewById(R.id.rl_back_img);
        back.setImageResource(R.drawable.onews_sdk_title_back_white);

        ImageView share = (ImageView) mActionBar.findViewById(R.id.rl_share_img);
        share.setImageResource(R.drawable.onews_sdk_icon_share_white);

        ImageView more = (ImageView) mActionBar.findViewById(R.id.rl_font_img);
        more.setImageResource(R.drawable.onews_sdk_more_white);
    }


    public int getOperation() {
        return mOperation;
    }

    public int getAccumulatedCount() {
        return mAccumulatedCount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (NewsUISdk.INSTAMCE.isStatusBarHidden()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.onews__activity_onepage_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = getWindow().getDecorView();
            // On API 23 and above, this uses dark status-bar icons and lays the content out behind
            // the status bar.
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            view.setSystemUiVisibility(flag);
        }
        mAppContext = this.getApplicationContext();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        try {
            // Reading any extra unparcels the whole extras bundle, so malformed extras throw here
            // and the activity finishes before any other setup.
            getIntent().getStringExtra("SecurityCheck");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        try {
            // Any exception here is only printed, which leaves fields null. The null check below
            // then finishes the activity.
            mScenario = (ONewsScenario) intent.getParcelableExtra(":scenario");
            mNews = (NewsItem) intent.getSerializableExtra(":news");
            mFrom = intent.getIntExtra(":from", 50);
            mRelatedContentId = intent.getStringExtra(":related_contentid");
            mRelatedUpack = intent.getStringExtra(":related_upack");
            mRelatedFrom = intent.getIntExtra(":related_from", 0);
            // Needs mNews to be non-null. If it is null, the exception is caught above and the
            // check below finishes the activity.
            if (4 == mFrom) {
                reportPushMessage(intent.getStringExtra(":pushid"), mNews.getContentId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without both the item and the scenario, no views are set up. initViews must run before
        // checkNetworkAndLoad, which uses the error view and the container.
        if (mNews == null || mScenario == null) {
            finish();
            return;
        }
        //适配
        initViews();
        // load news by network
        checkNetworkAndLoad(false);
        // initPageStyle runs after this, and updateStyle's themed action-bar color replaces any
        // background set from DetailPageStyle in initViews.
        initToast();
        //夜间，日间模式，actionbar的logo和背景图，背景色需要调整
        initPageStyle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("come in 9");
        // While in state 3, content-id error events are ignored until onResume sets the state back
        // to 2.
        mPageState = 3;

        // Read time is reported only when the fragment's isActive is true and the source
        // is not 99. The timer is reset after adding to mAccumulatedCount, so the next pause
        // counts only new time.
        if (mFrom != 99 && mContentFragment != null) {
            if (mContentFragment.isActive()) {
                setReadState(2);
                if (mReadTimer != null && mNews != null && mScenario != null) {
                    if (NewsSdk.INSTANCE.getDependence() != null) {
                        // The dependence callback runs before the accumulation and the report, so
                        // all three see the same seconds value.
                        NewsSdk.INSTANCE.getDependence().onNewsRead(mScenario.getScenarioId(), mReadTimer.getSeconds(), mNews.getContentId(), NetworkUtil.getNetworkType(NewsSdk.INSTAMCE.getAppContext()), mNews.getCategory());
                    }
                    mAccumulatedCount += mReadTimer.getSeconds();
                    reportReadDuration();
                    mReadTimer.reset();
                }
            }
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // A toast appears only when at least two results exist and the first two are both
                // not PERMISSION_GRANTED, which is 0. For example, results of -1 and 0 show
                // nothing.
                if (grantResults.length > 1 && grantResults[0] != 0 && grantResults[1] != 0) {
                    Toast.makeText(this, "Permission is denied.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("come in 8");
        // Every resume, including the first, sets state 2 again and notifies the detail listener's
        // onActivityStart.
        mPageState = 2;
        mPaused = false;
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStart(this);
        Logger.log(getClass().getSimpleName(), " onResume ================== ");
    }
}
