/*
 * Chooses how the header ad is shown from the item AdvConfigManager returns for GUID, and serves
 * as the click listener of the house banner. A click is counted through AdStatistics, then goes to
 * AdvFamilyManager for family items opened from an Activity, or otherwise to InteractionHandler
 * with the item's uri and browser choice.
 */
package us.renbenix.matrix.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.interaction.InteractionHandler;
import us.renbenix.matrix.model.statistics.AdStatistics;
import us.renbenix.matrix.view.adv.HomeAdvBanner;
import us.renbenix.matrix.view.adv.MobvistaAdvLoader;

/**
 * The home page's header ad: the MobVista banner for an "mvAdv" item, else the house banner of
 * the configured item (or the layout's own banner when there is none).
 */
public class AdBannerView implements View.OnClickListener {
    /**
     * The key under which AdvConfigManager keeps this position's ad item.
     */
    private static final String GUID = "10b0f4d61c771f6c7611782883e3e12d";

    private final Context context;
    private final ViewGroup container;
    private AdvItem item;
    private MobvistaAdvLoader mvLoader;

    public AdBannerView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void loadAd() {
        item = AdvConfigManager.getInstance().loadDownloadedImage(GUID);
        if (item != null && "mvAdv".equals(item.advType)) {
            // The MobVista loader is made and preloaded once and reused by later loadAd calls,
            // keeping the placement id it was given first.
            if (mvLoader == null) {
                mvLoader = new MobvistaAdvLoader(context, container, 0);
                mvLoader.setPlacementId(item.advId);
                mvLoader.preload();
            }
            // When not ready yet, nothing is shown on this call until a later loadAd finds it
            // ready.
            if (mvLoader.isReady()) {
                mvLoader.show();
            }
            return;
        }
        HomeAdvBanner banner = new HomeAdvBanner(context, container, this);
        // A null item passes an empty icon path instead of reading from item.
        banner.setAdvData(item, item == null ? "" : item.downloadedIconPath);
        banner.bind();
    }

    @Override
    public void onClick(View v) {
        // With no item there is no click target and nothing is counted.
        if (item == null) {
            return;
        }
        AdStatistics.onAdvEvent("app_adv_click", item.advId, item.guid);
        if (AdvFamilyManager.isFamilyData(item) && context instanceof Activity) {
            AdvFamilyManager.startFamily((Activity) context, item.guid);
        } else {
            new InteractionHandler(context).prepare(item.interactionUri, item.forceInnerBrowser).start();
        }
    }
}
