package us.renbenix.matrix.view.adv;

import us.renbenix.admobvista.ImageReadyCallback;

class AdLoadedListener implements ImageReadyCallback {

    final MobvistaAdvLoader owner;
    AdLoadedListener(MobvistaAdvLoader advLoader) {
        owner = advLoader;
    }

    @Override
    public void onImageReady(String imageUrl) {
        // Only the first callback that finds the pending batch cached renders. Later ones are
        // ignored while loadedFlag stays true.
        if(!owner.loadedFlag && owner.campaignLoader.isBatchCached(owner.pendingResult)) {
            owner.loadedFlag = true;
            owner.renderCampaign();
        }
    }
}
