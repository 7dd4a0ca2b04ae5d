/*
 * Home screen: a grid of the chosen photo album, an album picker, a camera button that starts the
 * wizard, a header banner and an app-wall button. onCreateView binds the views and builds the
 * grid, app bar and wizard helper. Each onResume then reloads the app-wall config, the header ad
 * and the album contents. The album path is resolved through AlbumPreferences and
 * ImageBucketManager, and the images are loaded asynchronously into albumObserver. Clicks are
 * dispatched from one onClick; the album button first collapses the app bar and defers the rest to
 * a posted runnable.
 */
package us.renbenix.matrix.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.MyAppBarLayout;
import android.support.design.widget.MyCoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

import us.renbenix.admobvista.AdManager;
import us.renbenix.admobvista.listener.AppWallAdListener;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.appwall.AppWallRotateView;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.image.b.Bucket;
import us.renbenix.image.b.ImageBucketManager;
import us.renbenix.image.b.LoadCallback;
import us.renbenix.image.preference.AlbumPreferences;
import us.renbenix.interaction.InteractionHandler;
import us.renbenix.matrix.model.AdBannerView;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.imagepick.AlbumModel;
import us.renbenix.matrix.model.promotion.AppWallManager;
import us.renbenix.matrix.model.promotion.PromotionManager;
import us.renbenix.matrix.model.statistics.AdStatistics;
import us.renbenix.matrix.ui.gallery.AlbumAdapter;
import us.renbenix.matrix.ui.gallery.CameraAlbumAdapter;
import us.renbenix.matrix.view.AlbumPopupWindow;
import us.renbenix.storm.R;

/**
 * 首页Fragment 包括文件夹选择界面以及首页向导列表界面
 */
public class HomeFragment extends PlainFragment implements View.OnClickListener {
    /**
     * Column count, passed both to the grid layout manager and to the adapter so that cells are
     * sized for the same number of columns.
     */
    private static final int SPAN_COUNT = 4;

    @BindView(R.id.appbar)
    MyAppBarLayout mAppBarLayout;

    @BindView(R.id.main_recycle_view)
    RecyclerView mRecycleView;

    @BindView(R.id.bottom_bar_album_title)
    TextView mAlbumTitleView;

    @BindView(R.id.bottom_bar_album_title1)
    TextView mAlbumTitleView1;


    @BindView(R.id.wizard_title)
    TextView mWizardTitle;

    @BindView(R.id.top_wizard_view)
    RelativeLayout mWizardView;

    @BindView(R.id.coordinator_layout)
    MyCoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.header_parent)
    RelativeLayout mHeaderParent;

    @BindView(R.id.bottom_bar_album)
    RelativeLayout mBarAlbum;

    @BindView(R.id.bottom_bar_album1)
    RelativeLayout mBarAlbum1;

    /**
     * appwall 按钮
     */
    @BindView(R.id.bt_appwall)
    AppWallRotateView mButtonAppWALL;


    float scrollRatio;

    /**
     * Created in setupViews, so startWizard only works after onCreateView has run.
     */
    private AlbumModel wizardHelper;

    /**
     * Bucket id of the album whose images were last requested; it is set only at the end of
     * updateAlbumTitle, after any fallback has been applied.
     */
    String currentAlbumPath;

    AlbumAdapter recycleAdapter;

    private GridLayoutManager gridLayoutManager;

    //头部advances view
    private AdBannerView headerController;

    /**
     * Receives the result of ImageBucketManager.loadImages for the current album; it is created
     * once per fragment and reused on every resume.
     */
    LoadCallback albumObserver = new AlbumLoadCallback(this);

    /**
     * 配置的广告图
     */
    AdvItem appWallItem;

    /**
     * MobVista广告加载接口
     */
    private AppWallAdListener adListener = new AppWallAdCallback(this);

    /**
     * 打开MobVista广告界面
     */
    public static Boolean launchMobvistaActivity(Context context, String guId, int unitId) {

        // Returns true only when the configured ad platform matches, the SDK reports itself
        // available, and its activity starts. Every other case returns false.
        AdManager adManager = AdManager.getInstance();
        if (adManager.getAdType() != AdManager.PLATFORM_MOBVISTA) {
            return false;
        }

        if (adManager.isMvAvailable()) {
            try {
                // The activity class is loaded by name, so a missing class becomes an exception
                // that is logged here and turned into a false result instead of a crash.
                Class clazz = Class.forName("com.mobvista.msdk.shell.MVActivity");
                Intent intent = new Intent(context, clazz);
                intent.putExtra("unit_id", String.valueOf(unitId));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                L.e(e);
            }
        }
        return false;
    }

    /**
     * Must run after ButterKnife.bind, because every statement here touches a bound view.
     */
    private void setupViews() {
        setupRecycleView();

        wizardHelper = new AlbumModel(getActivity());

        mWizardTitle.setText(R.string.app_name);

        // Putting the app bar on a hardware layer lets its offset changes during scrolling be
        // drawn from a cached layer.
        mAppBarLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mAppBarLayout.addOnOffsetChangedListener(new HomeOffsetListener(this));
    }


    /**
     * The popup is dropped when the fragment has no host or is not resumed, for example when the
     * delayed call from onClick arrives after the user has left.
     */
    final void showAlbumPopup(View atView, int xOff) {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        AlbumPopupWindow popupWindow = new AlbumPopupWindow();
        popupWindow.setListener(new AlbumChangeListener(this));

        // The popup is as wide as the screen and half as tall; the xOff argument is not passed on.
        popupWindow.show(atView, atView.getResources().getDisplayMetrics().widthPixels, atView.getResources().getDisplayMetrics().heightPixels / 2, null);
    }

    /**
     * 读取AppWall推广货的配置
     */
    private void loadAppWallItem() {
        // Picks the highest-priority configured item for the app-wall slot; the same id is given
        // to the button in onCreateView.
        appWallItem = AdvConfigManager.getInstance().getItemHightPrioritys("f5ef5410f639a160b2ec13c4b19fd539");
        if (appWallItem != null) {
            // Provider 9 is handled by AppWallManager. Any other provider registers adListener
            // with AdManager, and no item at all hides the button. This runs on every resume.
            if (appWallItem.advProvider == 9) {
                AppWallManager.getInstance().show();
            } else {
                AdManager.getInstance().addAppWallListener(adListener);
            }
        } else {
            mButtonAppWALL.setVisibility(View.GONE);
        }
    }

    private void setupRecycleView() {

        // The application context is used, so the layout manager holds no reference to the
        // activity.
        gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), SPAN_COUNT);
        mRecycleView.setLayoutManager(gridLayoutManager);

        recycleAdapter = new CameraAlbumAdapter(getActivity(), SPAN_COUNT);
        mRecycleView.setAdapter(recycleAdapter);
        recycleAdapter.setListener(new HomeItemClickListener(this));
    }

    /**
     * 更新相册名称以及文件加列表
     */
    private void updateAlbumTitle() {
        // The buckets are reloaded first so that the lookups below see albums added or removed
        // while the fragment was away.
        ImageBucketManager.getInstance().reload();
        String albumPath = AlbumPreferences.getAlbumPath();
        // Fallback chain: the saved album, then the default album, then the first bucket found.
        // For example, if the saved album was deleted and the default album has no bucket, the
        // first bucket's id becomes the saved path and the default flag is cleared.
        if (ImageBucketManager.getInstance().findBucket(albumPath) == null) {
            AlbumPreferences.setDefaultAlbum(true);
            albumPath = AlbumPreferences.getAlbumPath();
            if (ImageBucketManager.getInstance().findBucket(albumPath) == null) { // 随便设置一个相册
                ArrayList<Bucket> favorBuckets = ImageBucketManager.getInstance().getBuckets();
                if (favorBuckets != null && !favorBuckets.isEmpty()) {
                    AlbumPreferences.setDefaultAlbum(false);
                    Bucket bucket = favorBuckets.get(0);
                    albumPath = bucket.bucketId;
                    AlbumPreferences.setAlbumPath(albumPath);
                } else {
                    // With no buckets at all, the default flag stays on and albumPath keeps the
                    // default album path even though no bucket matched; its images are still
                    // requested below.
                    AlbumPreferences.setDefaultAlbum(true);
                }
            }
        }
        String name = AlbumPreferences.getAlbumName(albumPath);
        mAlbumTitleView.setText(name);
        mAlbumTitleView1.setText(name);
        // Both title views carry the same name; the images arrive later through albumObserver.
        ImageBucketManager.getInstance().loadImages(albumPath, albumObserver);
        currentAlbumPath = albumPath;
    }

    /**
     * The launcher callback is set again on every call, just before start.
     */
    final void startWizard() {
        wizardHelper.setActivityStartCallback(new HomeActivityLauncher(this));
        wizardHelper.start();
    }

    private void onAppWallClick() {
        // Provider 9 goes to AppWallManager. An item with a URI reports a click statistic with the
        // image shown at that moment and opens the URI. Anything else, including no item, falls
        // back to launchMobvistaActivity with a fixed unit id, whose boolean result is ignored
        // here.
        if (appWallItem != null && 9 == appWallItem.advProvider) {
            AppWallManager.getInstance().click();
        } else if (appWallItem != null && !TextUtils.isEmpty(appWallItem.interactionUri)) {
            AdStatistics.reportClick(MyApplication.getContext(), "adv_home_appwall_click", appWallItem.advId, mButtonAppWALL.getCurImageURl());
            new InteractionHandler(getActivity()).prepare(appWallItem.interactionUri, appWallItem.forceInnerBrowser).start();
        } else {
            launchMobvistaActivity(getActivity(), "", 1773);

        }
    }

    @Override
    @OnClick({R.id.bt_appwall, R.id.bottom_bar_album, R.id.bottom_bar_album1, R.id.camera})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera:
                startWizard();
                break;
            case R.id.bottom_bar_album:
                // Scrolling is frozen and the app bar collapses over 200 ms. The runnable is
                // posted at 350 ms, after the animation has ended, so it sees a settled layout.
                mCoordinatorLayout.setScrollAble(false); //just freeze
                mAppBarLayout.setBehaviorAnimatorDuration(200);
                mAppBarLayout.setExpandedWithDuration(false, true);
                mAppBarLayout.postDelayed(new EnableScrollRunnable(this, v), 350);
                break;
            case R.id.bottom_bar_album1:
                showAlbumPopup(v, 0);
                break;
            case R.id.bt_appwall:
                onAppWallClick();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout parameters of its root are not
        // applied.
        View view = inflater.inflate(R.layout.home_new_fragment, null);
        ButterKnife.bind(this, view);

        // Uses the same slot id that loadAppWallItem queries, so the button and the config refer
        // to one slot.
        mButtonAppWALL.setGuId("f5ef5410f639a160b2ec13c4b19fd539");

        setupViews();

        // Preloads two configured slots; the first is the one RecommendFragment reads when it
        // loads its page.
        AdvFamilyManager.preLoad("434cf99e0b44ed861980acf2cfcd7538");
        AdvFamilyManager.preLoad("10b0f4d61c771f6c7611782883e3e12d");

        PromotionManager.getInstance().refresh();

        return view;
    }

    /**
     * Stops the button animation so it does not keep running while the fragment is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        mButtonAppWALL.stopAnim();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Config, header ad and album are all refreshed on each resume, not once, so changes made
        // elsewhere appear on return.
        loadAppWallItem();

        // The banner controller is created once per fragment and reused; only loadAd repeats.
        if (headerController == null) {
            headerController = new AdBannerView(getContext(), mHeaderParent);
        }
        headerController.loadAd();

        updateAlbumTitle();
    }
}
