/*
 * Fetches native ad batches through a cache from AdManager and shows the first campaign of a batch
 * as a top banner. requestAd asks the cache for a batch, and MobvistaCampaignCallback stores it as
 * pendingResult and starts preloading it. Once the cache reports the batch cached, renderCampaign
 * promotes it to adResult, requests the next batch and rebuilds the banner. isReady lets callers
 * poll this cycle. The package-private fields are state shared with the callback classes.
 */
package us.renbenix.matrix.view.adv;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobvista.msdk.out.Campaign;

import java.io.File;

import us.renbenix.admobvista.AdListener;
import us.renbenix.admobvista.AdManager;
import us.renbenix.admobvista.AdResult;
import us.renbenix.admobvista.ImageReadyCallback;
import us.renbenix.admobvista.NativeAdCache;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.matrix.model.statistics.AdStatistics;
import us.renbenix.matrix.model.util.BitmapLoader;
import us.renbenix.matrix.model.util.DensityUtil;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.ImgeView.BannerImageView;
import us.renbenix.storm.R;

public class MobvistaAdvLoader implements AdListener {
    private ViewGroup container;
    Context context;
    private AdResult adResult;
    NativeAdCache campaignLoader;
    String placementId;

    /**
     * lastLoadTime, retryCount and pendingResult are set together when a batch arrives, and
     * isReady reads them to choose between retrying a preload and requesting anew.
     */
    long lastLoadTime = 0;
    AdResult pendingResult;
    int retryCount = 0;
    /**
     * Checked and set by AdLoadedListener so that only one of its image callbacks triggers a
     * render.
     */
    Boolean loadedFlag = false;

    /**
     * With a null container nothing is set and campaignLoader stays null, so requestAd and preload
     * do nothing.
     */
    public MobvistaAdvLoader(Context context, ViewGroup container, int adType){
        if(container != null) {
            this.container = container;
            this.context = context;
            campaignLoader = AdManager.getInstance().getAdCache(adType);
        }
    }

    /**
     * 将分批次加载好的缓存进行桥渲染
     */
    final void renderCampaign() {
        if (campaignLoader.isBatchCached(pendingResult)) {
            // The cached batch becomes the shown one and the pending slot is cleared before
            // requestAd, so the next batch's callback can fill pendingResult again.
            adResult = pendingResult;
            pendingResult = null;
            requestAd();
            if (adResult != null) {
                // alway use the first campaign
                final Campaign campaign = adResult.campaigns.get(0);

                // 指定广告点击行为
                String callToAction = campaign.getAdCall();
                if (callToAction != null )
                    callToAction = callToAction.trim();

                // 内容描述
                String desc = campaign.getAppDesc();
                HomeTopAdvView topAdView = new HomeTopAdvView(context);
                BannerImageView bannerImageView = (BannerImageView) topAdView.findViewById(R.id.iv_banner);
                View mobvistaTag = topAdView.findViewById(R.id.layout_ImageView);
                TextView banner = (TextView) topAdView.findViewById(R.id.banner_text);
                TextView tvStart = (TextView) topAdView.findViewById(R.id.bt_start);
                final FrameLayout adChoiceLayout = (FrameLayout) topAdView.findViewById(R.id.ad_choice);

                if (!TextUtils.isEmpty(desc)) {
                    banner.setText(desc);
                }

                if (!TextUtils.isEmpty(callToAction)) {
                    // Two spaces of padding on each side widen the label, so "Install" becomes "
                    // Install  "; with no call to action the label is "  Open  ".
                    tvStart.setText("  " + callToAction + "  ");
                } else {
                    tvStart.setText( "  Open  " );
                }
                final String bgImagePath = campaignLoader.getCachedImagePath(campaign.getImageUrl());
                File imageFile = new File(bgImagePath);
                String imageUrl = campaign.getImageUrl();
                // A cached image is decoded now; otherwise it is downloaded, and
                // ImageDownloadListener fills the view when the file arrives.
                if (imageFile.exists()) {
                    bannerImageView.setImageBitmap(BitmapLoader.loadBitmap(context, bgImagePath));
                } else {
                    AdvConfigManager.getInstance().loadImage(imageUrl, new ImageDownloadListener(this, bannerImageView));
                }

                // type 3 campaigns get a Facebook badge in the ad choice slot
                if (campaign.getType() == 3) {
                    // The badge is a 15 dp square, converted to pixels for the current screen
                    // density.
                    int badgeSize = DensityUtil.dpToPx(context, 15);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(badgeSize,
                            badgeSize);
                    final ImageView choiceImageView = new ImageView(container.getContext());
                    choiceImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    choiceImageView.setImageResource(R.drawable.facebook_icon);
                    adChoiceLayout.addView(choiceImageView, params);
                    adChoiceLayout.setVisibility(View.VISIBLE);

                }

                campaignLoader.registerViewWithContainer(context, topAdView,
                        mobvistaTag, campaign);

                container.removeAllViews();
                container.addView(topAdView);
                AdStatistics.onEvent("app_adv_display", placementId, "10b0f4d61c771f6c7611782883e3e12d");
            }
        }
    }

    /**
     * Shows the pending batch once it is cached; the shown ad stays otherwise.
     */
    public void show() {
        renderCampaign();
    }

    ImageReadyCallback loadListener = new AdLoadedListener(this);

    /**
     * 广告加载完成后的回调
     */
    @Override
    public void onAdLoaded() {
        // Renders here only if the pending batch is already cached; otherwise the preload callback
        // renders it later.
        renderCampaign();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void onAdFailed() {

    }

    public void preload(){

        if (campaignLoader != null) {
            campaignLoader.preloadProperties();
        }
    }

    public boolean isReady(){
        // next preloading is triggered when current cache is used
        if(pendingResult == null && adResult == null){
            requestAd();
            return false;
        }
        else if(pendingResult == null){
            requestAd();
            return true;
        }
        // A cached pending batch counts as ready, though it appears only after show or a load
        // callback renders it.
        if(campaignLoader.isBatchCached(pendingResult)) // cached != rendered
            return true;
        else if(retryCount < 3 && System.currentTimeMillis() - lastLoadTime <= 1000 * (60 * 60)){
            retryCount++;
            campaignLoader.preloadBatch(pendingResult, loadListener);
        }
        else
            requestAd();
        return (adResult != null);
    }

    public void requestAd() {
        if (campaignLoader != null) {
            campaignLoader.reloadAd(new MobvistaCampaignCallback(this));
        }
    }
}
