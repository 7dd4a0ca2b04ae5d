/*
 * Click callback for small detail ads. Once its owner is initialized and the ad is non-null, it
 * passes the raw ad to the NewsSdk click listener. It also passes a NativeAdWrapper of the ad,
 * with the small adapter's static position id, to the NewsUISdk item listener. An unset listener
 * is skipped.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;

class SmallDetailAdClickListener implements com.cmcm.a.a.b_2 {
    final SmallDetailPageAdAdapter owner;

    SmallDetailAdClickListener(SmallDetailPageAdAdapter owner) {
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
            // The id is from the last small adapter to initialize, which is not necessarily this
            // owner.
            NewsUISdk.INSTANCE.getNewsItemListener().onAdClicked(ad, SmallDetailPageAdAdapter.sConfig.getPosId());
        }
    }
}
