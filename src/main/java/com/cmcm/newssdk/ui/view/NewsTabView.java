/*
 * Tabbed news list view: it inflates a layout with a tab strip, a view pager and a title, then
 * waits for configure or configureAndSelect to build a NewsListViewAdapter and bind the pager and
 * strip to it. Until one of those runs the adapter is null, so refresh, stopRefresh, onNewsEvent
 * and postNewsEvent do nothing beyond logging. Bus events arrive at postNewsEvent, which queues a
 * TabEventRunnable on this view while it is visible, and onNewsEvent routes night-mode and ad-pool
 * events. The shared currentPage index, reset to 0 with each new adapter, picks which page's list
 * view is acted on. A font-size changed flag in FontSizeSettings triggers a rebuild of the pages
 * when the window becomes visible again.
 */
package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.EventAdPoolReady;
import com.cmcm.newssdk.event.EventNightModeChanged;
import com.cmcm.newssdk.onews.event.NewsDataListener;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventBus;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.ui.NewsListViewAdapter;
import com.cmcm.newssdk.ui.NewsViewPager;
import com.astuetz.PagerSlidingTabStrip;
import com.cmcm.newssdk.ui.widget.CmViewAnimator;
import com.cmcm.newssdk.util.FontSizeSettings;

public class NewsTabView extends CmViewAnimator implements View.OnClickListener, NewsDataListener {
    private View rootView;
    private CmViewAnimator newsAnimator;
    private NewsViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View tabHeader;
    /**
     * Null until configure or configureAndSelect runs; the methods below that reach pages check it
     * for null first.
     */
    NewsListViewAdapter pagerAdapter;
    /**
     * Defaults to true until configure or configureAndSelect overwrites it; it only takes effect
     * through the adapter constructor.
     */
    private boolean showRecommend = true;
    private int channelType;
    private ImageView scenarioButton;
    private TextView poweredTitle;

    /**
     * Index of the page whose list view refresh, stopRefresh and onAdReady act on; it is
     * package-private, so other classes in this package can read or set it.
     */
    int currentPage = 0;

    /**
     * Set through setOnNewsTabChangedListener and may be null.
     */
    OnNewsTabChangedListener tabChangedListener;
    /**
     * Kept because initAdapter and the FontSizeSettings lookups run after construction and need a
     * context.
     */
    private Context context;

    public NewsTabView(Context context) {
        super(context);
        this.context=context;
        initViews(context);
    }

    public NewsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews(context);
    }

    private void initViews(Context context) {

        rootView = View.inflate(context, R.layout.onews__fragment_news_tab_list, this);
        newsAnimator = (CmViewAnimator) rootView.findViewById(R.id.news);
        tabHeader = rootView.findViewById(R.id.rl_tabheader);
        tabStrip = (PagerSlidingTabStrip) tabHeader.findViewById(R.id.news_sdk_indicator);
        scenarioButton = (ImageView) tabHeader.findViewById(R.id.iv_change_scenario);
        // The scenario button is clickable only when scenario settings are enabled; otherwise it
        // is GONE and this view is never its click listener.
        if (NewsUISdk.INSTAMCE.isScenarioSettingEnabled()) {
            scenarioButton.setOnClickListener(this);
            scenarioButton.setVisibility(VISIBLE);
        } else {
            scenarioButton.setVisibility(GONE);
        }
        viewPager = (NewsViewPager) rootView.findViewById(R.id.news_sdk_viewpager);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        poweredTitle = (TextView) rootView.findViewById(R.id.powered_title);
        // Visibility of the powered title is read once at construction, so later changes to that
        // SDK setting are not reflected here.
        boolean isShowNR = NewsUISdk.INSTANCE.isShowNRInListTitle();
        poweredTitle.setVisibility(isShowNR ? VISIBLE : GONE);
        // Registers for bus events at construction, and again on each attach; a detached view gets
        // none. Events that arrive before an adapter exists are only logged.
        NewsEventBus.getInstance().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NewsEventBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NewsEventBus.getInstance().unregister(this);
    }


    /**
     * Replaces any previous adapter with a new one. The pager gets the adapter before the strip is
     * bound to the pager, because the strip builds its tabs from the pager's adapter. Pages are
     * built before theming and before the strip redraws. Clearing the font flag here keeps
     * onWindowVisibilityChanged from rebuilding the fresh pages a second time.
     */
    private void initAdapter(Context context) {
        pagerAdapter = new NewsListViewAdapter(context, showRecommend, channelType);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        pagerAdapter.refreshPages();
        pagerAdapter.applyTheme();
        tabStrip.notifyDataSetChanged();
        FontSizeSettings.getInstance(context).setChanged(false);
        currentPage = 0;
    }


    /**
     * Refreshes only the current page's list. Nothing happens with no adapter or when that page
     * has no list view.
     */
    public void refresh() {
        if (pagerAdapter != null) {
            NewsPulltoRefreshListView mListView = pagerAdapter.getListView(currentPage);
            if (mListView != null) {
                mListView.refresh();
            }
        }
    }

    /**
     * Only the current page's list gets the ad-ready event here; other pages do not receive it
     * from this method.
     */
    protected void onAdReady(EventAdPoolReady event) {
        Logger.i("onHandleEvent_EventAdReady coming");
        if (pagerAdapter != null) {
            NewsPulltoRefreshListView mListView = pagerAdapter.getListView(currentPage);
            if (mListView != null) {
                mListView.setAdReady(event);
            }
        }
    }

    /**
     * Title and header colours are reapplied whether or not an adapter exists; pages are re-themed
     * only if one does.
     */
    protected void onThemeChanged(EventNightModeChanged event) {
        poweredTitle.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
        tabHeader.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
        if (pagerAdapter != null) {
            pagerAdapter.applyTheme();
        }
    }

    /**
     * Dispatches by event type. Types other than these two are ignored, and while there is no
     * adapter every event is only logged.
     */
    public void onNewsEvent(NewsEvent event) {
        if (pagerAdapter == null) {
            Logger.i("_newsPageAdapter not initialized");
        } else if (event instanceof EventNightModeChanged) {
            onThemeChanged((EventNightModeChanged) event);
        } else if (event instanceof EventAdPoolReady) {
            onAdReady((EventAdPoolReady) event);
        }
    }

    /**
     * Each call builds a new adapter, so a second call discards the pages built by the first.
     */
    public void configure(boolean showRecommend, int channelType) {
        this.showRecommend = showRecommend;
        this.channelType = channelType;
        initAdapter(context);
    }

    public void configureAndSelect(boolean showRecommend, int channelType, int pagePosition) {
        this.showRecommend = showRecommend;
        this.channelType = channelType;
        initAdapter(context);
        // An out-of-range position, such as 5 with 3 pages, is ignored, leaving currentPage at 0
        // from initAdapter. A valid position is given to the adapter before the pager moves to it.
        if(pagerAdapter!=null&&pagePosition>=0&&pagePosition<pagerAdapter.getCount()){
            pagerAdapter.setSelectedPosition(pagePosition);
            viewPager.setCurrentItem(pagePosition);
        }

    }

    public void stopRefresh() {
        if (pagerAdapter != null) {
            NewsPulltoRefreshListView mListView = pagerAdapter.getListView(currentPage);
            if (mListView != null) {
                mListView.stopRefresh();
            }
        }
    }


    @Override
    public void postNewsEvent(NewsEvent event) {
        // Only this view's own visibility flag is checked; a view that is VISIBLE inside a hidden
        // parent still dispatches.
        int visibility = getVisibility();
        if (View.GONE == visibility || INVISIBLE == visibility) {
            //视图不可见时不分发事件
            return;
        }
        if (pagerAdapter != null) {
            // View.post defers handling to the UI thread's queue, so the event is processed after
            // the current call returns.
            post(new TabEventRunnable(this, event));

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Forwarded only when the clicked id is the scenario button and a scenario listener is
        // registered; otherwise the click is dropped.
        if (id == R.id.iv_change_scenario && NewsUISdk.INSTAMCE.getScenarioSettingClickListener() != null) {
            NewsUISdk.INSTAMCE.getScenarioSettingClickListener().onScenarioSettingClicked();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Pages are rebuilt only when the window turns VISIBLE with the font flag set, for example
        // after a font-size change made elsewhere. The rebuild clears the flag and moves the pager
        // to page 0. With no adapter the flag stays set until initAdapter clears it.
        if (visibility == VISIBLE && FontSizeSettings.getInstance(context).isChanged()) {
            if (pagerAdapter != null) {
                pagerAdapter.refreshPages();
                pagerAdapter.applyTheme();
                tabStrip.notifyDataSetChanged();
                FontSizeSettings.getInstance(context).setChanged(false);
                viewPager.setCurrentItem(0);
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnNewsTabChangedListener(OnNewsTabChangedListener listener) {
        this.tabChangedListener = listener;
    }
}
