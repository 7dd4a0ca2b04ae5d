/*
 * Passes a native ad click to its AdThreeImageItem. It logs the news id and ad title when
 * Logger.DEBUG is set, runs the item's onItemClick, then reports the click with the item's news
 * and scenario.
 */
package com.cmcm.newssdk.ui.card;

import com.cmcm.newssdk.nativead.AdClickListener;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.event.DetailStats;

class AdItemClickListener implements AdClickListener {
    final AdThreeImageItem item;

    AdItemClickListener(AdThreeImageItem item) {
        this.item = item;
    }

    @Override
    public void onAdClick() {
        if (Logger.DEBUG) {
            Logger.debug(String.format("IAdOnClickListener %s,%s", item.getNewsId(), item.adData.getTitle()));
        }

        item.onItemClick();
        DetailStats.reportClick(item.getNews(), item.getScenario());
    }
}
