/*
 * Handles taps on the home header's middle circle image, which refreshBanner wires to this
 * listener. It reads owner.bannerAdv at tap time, so it acts on the item from the latest refresh:
 * it logs a click event for it, then opens its family page or runs its interaction URI.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.View;

import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.interaction.InteractionHandler;
import us.renbenix.matrix.model.statistics.AdStatistics;

class BannerClickListener implements View.OnClickListener {
    final HomeAdvCellView owner;

    BannerClickListener(HomeAdvCellView homeAdvCellView) {
        this.owner = homeAdvCellView;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.bannerAdv != null) {
            AdStatistics.onAdvEvent("app_adv_click", this.owner.bannerAdv.advId, this.owner.bannerAdv.guid);
            if (AdvFamilyManager.isFamilyData(this.owner.bannerAdv)) {
                // The owner's context is cast to Activity here, so a cell built with any other
                // Context fails with ClassCastException on family items.
                AdvFamilyManager.startFamily((Activity) this.owner.context, this.owner.bannerAdv.guid);
            } else {
                new InteractionHandler(this.owner.context)
                        .prepare(this.owner.bannerAdv.interactionUri, this.owner.bannerAdv.forceInnerBrowser).start();
            }
        }
    }

}
