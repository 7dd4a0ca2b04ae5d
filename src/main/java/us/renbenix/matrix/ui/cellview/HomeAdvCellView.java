/*
 * Feed cell for the home header: a top banner ad, a rotating app wall, a button that opens
 * AlbumActivity, and a middle circle image that refreshes on a timer. The constructor reads the
 * main ad item and logs its display. onCreateViewHolder inflates the header and starts a timer
 * whose RefreshTimerTask posts to BannerRefreshHandler, which calls refreshBanner on the handler's
 * Looper. onBindViewHolder stores the views the other methods need, picks the top banner from
 * mainAdv's type and loads the app wall. Header taps arrive in onClick, the middle circle's in
 * BannerClickListener; stopRefresh ends the timer.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.utils.L;

import java.util.List;
import java.util.Timer;

import us.renbenix.admobvista.AdManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.appwall.AppWallRotateView;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.device.region.RegionUtil;
import us.renbenix.interaction.InteractionHandler;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.appwall.AppWallManager;
import us.renbenix.matrix.model.statistics.AdStatistics;
import us.renbenix.matrix.ui.activity.AlbumActivity;
import us.renbenix.matrix.view.ImgeView.SquareImageView;
import us.renbenix.matrix.view.adapter.AdvViewHolder;
import us.renbenix.matrix.view.adapter.CellType;
import us.renbenix.matrix.view.adapter.FeedCell;
import us.renbenix.matrix.view.adv.HomeAdvBanner;
import us.renbenix.matrix.view.adv.MobvistaAdvLoader;
import us.renbenix.storm.R;

public class HomeAdvCellView extends FeedCell<List<AdvItem>> implements View.OnClickListener {

    private AppWallRotateView appWallView;

    private SquareImageView middleCircleView;

    RelativeLayout topBannerLayout;

    /**
     * Item shown in the middle circle; set only by refreshBanner and read by BannerClickListener
     * on tap.
     */
    AdvItem bannerAdv;
    AdvItem iconItem;
    private AdvItem mainAdv;
    /**
     * Created on the first bind that does not take the mvAdv path, then reused.
     */
    private HomeAdvBanner adView;

    /**
     * Created and preloaded on the first bind for an mvAdv main item, then reused.
     */
    private MobvistaAdvLoader mvAdvView;

    /**
     * Handler() binds to the Looper of the thread constructing this cell, so refreshBanner runs
     * there rather than on the Timer's thread.
     */
    Handler refreshHandler = new BannerRefreshHandler(this);

    /**
     * One Timer per cell; once stopRefresh cancels it, it accepts no further tasks.
     */
    private Timer refreshTimer;

    private View.OnClickListener bannerClickListener = new BannerClickListener(this);

    private AdvItem appWallAdv;

    /**
     * Also read by BannerClickListener; family launches cast it to Activity.
     */
    Context context;

    public HomeAdvCellView(Context context) {
        this.context = context;
        // The display event is logged when the cell is constructed, not when it is bound, and only
        // if the main item is found.
        trackBannerDisplay();
        refreshTimer = new Timer();
    }

    /**
     * 通过平台的类型跳转到相应的Activity
     *
     * @param unitId   广告位ID
     */
    public static Boolean startMobvistaActivity(Context context, String posId, int unitId) {
        // Returns false without launching unless the platform is 2 and the manager is initialized.
        // unitId goes to the activity as the "unit_id" string extra, so 1773 becomes "1773".
        AdManager adManager = AdManager.getInstance();
        final int platform = adManager.getPlatform();
        boolean success = false;
        if (platform != AdManager.PLATFORM_MOBVISTA) {
            return success;
        }
        if (!adManager.isInitialized()) {
            return success;
        }
        try {
            String name = "com.mobvista.msdk.shell.MVActivity";
            // Loading the activity by name turns a missing class into ClassNotFoundException,
            // which the catch logs and reports as false.
            Class activityClass = Class.forName(name);
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("unit_id", String.valueOf(unitId));
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            L.e(e);
        }
        return success;
    }

    final void refreshBanner() {
        // The lookup repeats on every tick: 1 s after the header is created, then every 5 s (1 s,
        // 6 s, 11 s and so on).
        AdvItem circleItem = AdvConfigManager.getInstance().getItem("87924f752153c5ba29d47cbb868f7ff7");

        // middleCircleView is null until onBindViewHolder runs, so ticks before the first bind
        // return here and leave bannerAdv unchanged.
        if (circleItem == null || TextUtils.isEmpty(circleItem.imageUrl) || middleCircleView == null) {
            return;
        }
        bannerAdv = circleItem;
        // A non-null result from loadDownloadedImage selects the local downloadedFilePath;
        // otherwise Glide fetches imageUrl.
        if (AdvConfigManager.getInstance().loadDownloadedImage(circleItem) == null) {
            Glide.with(context).load(bannerAdv.imageUrl).into(middleCircleView);
        } else {
            Glide.with(context).load(bannerAdv.downloadedFilePath).into(middleCircleView);
        }
        // The circle gets its listener only here, so it answers taps only after the first
        // successful refresh.
        middleCircleView.setOnClickListener(bannerClickListener);
    }

    private void showMvAdv() {
        // The loader is built and preloaded only on the first call; mainAdv is non-null here
        // because onBindViewHolder calls this only for an mvAdv main item.
        if (mvAdvView == null) {
            mvAdvView = new MobvistaAdvLoader(context, topBannerLayout, 0);
            mvAdvView.setPlacementId(mainAdv.advId);
            mvAdvView.preload();
        }
        // If the preload is not ready yet, nothing is shown on this bind; a later bind checks
        // again.
        if (mvAdvView.isReady()) {
            mvAdvView.show();
        }
    }

    private void showAdView() {
        if (adView == null) {
            adView = new HomeAdvBanner(context, topBannerLayout, this);
            // The icon path is an empty string when iconItem is null.
            adView.setAdvData(mainAdv, iconItem == null ? "" : iconItem.downloadedIconPath);
        }
        // Data is set again on every bind, so an existing banner gets the current mainAdv before
        // bind().
        adView.setAdvData(mainAdv, iconItem == null ? "" : iconItem.downloadedIconPath);
        adView.bind();
    }

    private void loadAppWall() {
        // The highest-priority app wall item decides what the wall button does; with none, the
        // button is hidden and its clicks never reach onAppWallClick.
        appWallAdv = AdvConfigManager.getInstance().getItemHightPrioritys(
                "f5ef5410f639a160b2ec13c4b19fd539");
        if (appWallAdv == null) {
            appWallView.setVisibility(View.GONE);
            return;
        }
        // Items with provider code 9 use AppWallManager, loaded here only if not loaded yet;
        // onAppWallClick shows it for the same code.
        if (9 == appWallAdv.advProvider) {
            if (!AppWallManager.getInstance().isLoaded()) {
                AppWallManager.getInstance().load();
            }
        }
    }

    private void onAppWallClick() {
        // Three outcomes in order: provider 9 shows AppWallManager's wall; an item with an
        // interaction URI logs the wall image now displayed and opens the URI; anything else tries
        // the activity launcher with unit 1773 and ignores whether it launched.
        if (9 == appWallAdv.advProvider) {
            AppWallManager.getInstance().show();
        } else if (appWallAdv != null && !TextUtils.isEmpty(appWallAdv.interactionUri)) {
            AdStatistics.onAdvImageEvent(MyApplication.getContext(), "adv_home_appwall_click", appWallAdv.advId, appWallView.getCurImageURl());
            new InteractionHandler(context)
                    .prepare(appWallAdv.interactionUri, appWallAdv.forceInnerBrowser).start();
        } else {
            startMobvistaActivity(context, "", 1773);
        }
    }

    private void trackBannerDisplay() {
        // Stores the main ad item in mainAdv, which later chooses the top banner type and the
        // target of banner taps.
        mainAdv = AdvConfigManager.getInstance().loadDownloadedImage("10b0f4d61c771f6c7611782883e3e12d");
        if (mainAdv != null) {
            AdStatistics.onAdvEvent("app_adv_display", mainAdv.advId, mainAdv.guid);
        }
    }

    @Override
    public int getViewType() {
        return CellType.HOME_HEADER;
    }

    @Override
    public AdvViewHolder onCreateViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.home_fragment_header_layout, null);
        HomeAdvViewHolder holder = new HomeAdvViewHolder(headerView);
        holder.appWallView.setGuId("f5ef5410f639a160b2ec13c4b19fd539");
        // Every call schedules one more task on the same Timer, first run after 1000 ms then every
        // 5000 ms; calling this after stopRefresh throws IllegalStateException because a cancelled
        // Timer rejects new tasks.
        refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this), 1000L, 5000L);
        return holder;
    }

    public void bindBannerViews(View view) {
        View startButton = view.findViewById(R.id.bt_start);
        // Either lookup returns null for layouts without that id, so each listener is set only if
        // the view is found.
        View bannerLayout = view.findViewById(R.id.iv_banner);
        if (bannerLayout != null) {
            bannerLayout.setOnClickListener(this);
        }
        if (startButton != null) {
            startButton.setOnClickListener(this);
        }
    }

    @Override
    public void onBindViewHolder(AdvViewHolder holder) {
        HomeAdvViewHolder viewHolder = (HomeAdvViewHolder) holder;
        bindBannerViews(viewHolder.itemView);
        // topBannerLayout must be assigned before showMvAdv or showAdView, which pass it to the
        // loader or banner they create.
        topBannerLayout = (RelativeLayout) viewHolder.itemView
                .findViewById(R.id.top_banner_layout);

        // Only a main item whose advType is "mvAdv" uses the loader; a null or other item goes to
        // HomeAdvBanner.
        if (mainAdv != null && "mvAdv".equals(mainAdv.advType)) {
            showMvAdv();
        } else {
            showAdView();
        }
        viewHolder.appWallView.setOnClickListener(this);
        viewHolder.makeButton.setOnClickListener(this);
        // appWallView is stored before loadAppWall, which may hide it, and middleCircleView before
        // later timer ticks use it.
        appWallView = viewHolder.appWallView;
        middleCircleView = viewHolder.middleCircleView;
        loadAppWall();
    }

    public void stopRefresh() {
        // Cancels future ticks only; a message already posted to refreshHandler still runs
        // refreshBanner.
        refreshTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_make:
                context.startActivity(new Intent(context, AlbumActivity.class));
                break;
            case R.id.bt_appwall:
                onAppWallClick();
                break;
            case R.id.iv_banner:
            case R.id.bt_start:
                // The click event needs mainAdv, but the branch below still opens a link when it
                // is null.
                if (mainAdv != null) {
                    AdStatistics.onAdvEvent("app_adv_click", mainAdv.advId, mainAdv.guid);
                }
                if (AdvFamilyManager.isFamilyData(mainAdv)) {
                    AdvFamilyManager.startFamily((Activity) context, mainAdv.guid);

                } else {
                    // A null or mvAdv main item falls back to a fixed download link chosen by
                    // RegionUtil.isChina(); any other item opens its own interactionUri, in each
                    // case without forcing the inner browser.
                    String url = mainAdv == null || "mvAdv".equals(mainAdv.advType) ? RegionUtil.isChina() ? "https://cdn.example/Download/Poker/poker.apk" : "https://play.google.com/store/apps/details?id=us.renbenix.filterpoker" : mainAdv.interactionUri;
                    new InteractionHandler(context).prepare(url, false).start();
                }
                break;
            default:
                break;
        }
    }
}
