/*
 * Turns loaded NewsItem records into list items. Each path skips records whose content type
 * NewsTypeCodes does not support, rewrites content type flag 4 to flag 128 on the record itself,
 * and picks the item class from the display type. createItemList drops records in category flag
 * 64. The other paths wrap those records in NativeAdWrapperView and count them on the given
 * ItemCounter, which is also kept in a static field for incrementCounter.
 */
package com.cmcm.newssdk.ui.card;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cmcm.newssdk.onews.list.item.ItemCounter;
import com.cmcm.newssdk.onews.list.item.ListItem;
import com.cmcm.newssdk.onews.loader.LoadResponse;
import com.cmcm.newssdk.onews.model.NewsCategory;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsType;
import com.cmcm.newssdk.onews.model.NewsTypeCodes;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据资讯数据构建条目列表
 */
public class ItemFactory {
    /**
     * Shared by all calls. Each createItemListWithOptions call replaces it, even with null, and
     * incrementCounter adds to its count.
     */
    private static ItemCounter counter = null;

    public static List<ListItem> createItems(LoadResponse response) {
        // Passes a null counter, so incrementCounter does nothing afterwards until a counter is
        // given again.
        return createItemsWithCallback(response, null);
    }

    public static List<ListItem> createItemsWithCallback(
            LoadResponse response, ItemCounter cb) {

        return createItemListWithCallback(response.getNewsList(), response.getScenario(), cb);
    }

    public static List<BaseNewsItem> createItemList(@NonNull List<NewsItem> newsDatas,
                                                    @NonNull ONewsScenario scenario) {
        List<BaseNewsItem> list = new ArrayList<BaseNewsItem>();
        // Null or empty input gives a new empty list.
        if (newsDatas == null || newsDatas.isEmpty()) {
            return list;
        }

        for (int i = 0; i < newsDatas.size(); i++) {
            NewsItem data = newsDatas.get(i);
            if (!NewsTypeCodes.isSupported(data.getContentType())) {
                continue;
            }

            if (NewsCategory.fromFlag(64).equals(data.getCategory())) {
                continue;
            }

            if (NewsType.fromFlag(4).equals(data.getContentType())) {
                // Changes the caller's NewsItem, so later reads of its content type see flag 128.
                data.setContentType(NewsType.fromFlag(128));
            }

            // Display type flags 1 and 2 give RightIconItem with false and true, 4 gives
            // ThreeIconItem and 8 gives BigIconItem. Any other value falls back to RightIconItem
            // with false.
            if (NewsType.fromFlag(1).equals(data.getDisplayType())) {
                list.add(new RightIconItem(data, scenario, false));
            } else if (NewsType.fromFlag(2).equals(data.getDisplayType())) {
                list.add(new RightIconItem(data, scenario, true));
            } else if (NewsType.fromFlag(4).equals(data.getDisplayType())) {
                list.add(new ThreeIconItem(data, scenario));
            } else if (NewsType.fromFlag(8).equals(data.getDisplayType())) {
                list.add(new BigIconItem(data, scenario));
            }   else {
                list.add(new RightIconItem(data, scenario, false));
            }

        }

        return list;
    }

    public static List<ListItem> createItemListWithCallback(
            @NonNull List<NewsItem> newsDatas, @NonNull ONewsScenario scenario, @Nullable ItemCounter cb) {
        return createItemListWithOptions(newsDatas, scenario, cb, false);
    }

    public static List<ListItem> createItemListWithOptions(
            @NonNull List<NewsItem> newsDatas, @NonNull ONewsScenario scenario, @Nullable ItemCounter cb, boolean preload) {
        // Set before the empty check, so even an empty call replaces the counter.
        counter = cb;
        List<ListItem> list = new ArrayList<ListItem>();
        if (newsDatas == null || newsDatas.isEmpty()) {
            return list;
        }

        for (int i = 0; i < newsDatas.size(); i++) {
            NewsItem data = newsDatas.get(i);
            if (!NewsTypeCodes.isSupported(data.getContentType())) {
                continue;
            }

            if (NewsCategory.fromFlag(64).equals(data.getCategory())) {
                if (cb != null) {
                    // adCount counts ad records only; incrementCounter drives the separate count
                    // field.
                    cb.adCount++;
                }
                // Ad records skip both the content-type rewrite and the preload flag.
                NativeAdWrapperView view = new NativeAdWrapperView(data, scenario);
                list.add(view);
                continue;
            }

            if (NewsType.fromFlag(4).equals(data.getContentType())) {
                data.setContentType(NewsType.fromFlag(128));
            }

            if (NewsType.fromFlag(1).equals(data.getDisplayType())) {
                ListItem newsItem = new RightIconItem(data, scenario, false);
                // Each news item takes the caller's preload flag, which is false on the
                // createItemListWithCallback path.
                newsItem.setPreload(preload);

                list.add(newsItem);

            } else if (NewsType.fromFlag(2).equals(data.getDisplayType())) {
                ListItem newsItem = new RightIconItem(data, scenario, true);

                newsItem.setPreload(preload);

                list.add(newsItem);


            } else if (NewsType.fromFlag(4).equals(data.getDisplayType())) {
                ListItem newsItem = new ThreeIconItem(data, scenario);

                newsItem.setPreload(preload);

                list.add(newsItem);


            } else if (NewsType.fromFlag(8).equals(data.getDisplayType())) {
                ListItem newsItem = new BigIconItem(data, scenario);

                newsItem.setPreload(preload);

                list.add(newsItem);


            } else {
                ListItem newsItem = new RightIconItem(data, scenario, false);

                newsItem.setPreload(preload);

                list.add(newsItem);

            }

        }

        return list;
    }

    public static void incrementCounter() {
        // With no counter held, this does nothing. Otherwise it adds to whichever counter the last
        // list build stored.
        if (counter != null) counter.count++;
    }
}
