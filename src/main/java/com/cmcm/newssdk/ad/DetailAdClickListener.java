/*
 * Click callback for detail-page ads. Once its owning DetailPageAdAdapter is initialized and the
 * ad is non-null, it passes the raw ad to the NewsSdk click listener. It also passes a
 * NativeAdWrapper of the ad, with the detail position id, to the NewsUISdk item listener. Either
 * listener may be unset and is then skipped.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;

class DetailAdClickListener implements com.cmcm.a.a.b_2 {
    final DetailPageAdAdapter owner;

    DetailAdClickListener(DetailPageAdAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void c(com.cmcm.a.a.a_2 clickedAd) {
        if (!owner.initialized) {
            return;
        }

        if (clickedAd == null) {
            return;
        }

        if (NewsSdk.INSTANCE.getOnAdClickListener() != null) {
            NewsSdk.INSTANCE.getOnAdClickListener().OnAdClicked(clickedAd);
        }

        if (NewsUISdk.INSTANCE.getNewsItemListener() != null) {
            NativeAdWrapper ad = new NativeAdWrapper(clickedAd);
            // sConfig is static, so the id is that of the last detail adapter to initialize, not
            // necessarily this owner's.
            NewsUISdk.INSTANCE.getNewsItemListener().onAdClicked(ad, DetailPageAdAdapter.sConfig.getPosId());
        }
    }
}
