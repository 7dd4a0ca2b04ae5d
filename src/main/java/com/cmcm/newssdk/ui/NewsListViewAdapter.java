/*
 * A PagerAdapter that shows one pull-to-refresh list view per news scenario and caches the views
 * by position. The constructor sets the shared channel id and reads the scenarios, leaving out
 * category 0 unless showRecommend is true. refreshPages empties the cache and reloads the list, so
 * getItemPosition reports the old views as gone and the pager builds new ones. applyTheme and
 * getListView work only on views that are currently built.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.view.NewsPulltoRefreshListView;
import com.cmcm.newssdk.util.CategoryTitles;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of NewsTabView: one pull-to-refresh news list per scenario, titled by its category.
 */
public class NewsListViewAdapter extends PagerAdapter {
    private final Context context;
    private final boolean showRecommend;
    private final List<ONewsScenario> scenarios = new ArrayList<ONewsScenario>();
    /**
     * Holds only live views: filled in instantiateItem and emptied in destroyItem and
     * refreshPages.
     */
    private final SparseArray<NewsPulltoRefreshListView> pages = new SparseArray<NewsPulltoRefreshListView>();
    private int selectedPosition = 0;

    /**
     * @param showRecommend false leaves out the recommend scenario (category 0)
     * @param channelType   the news channel the lists request
     */
    public NewsListViewAdapter(Context context, boolean showRecommend, int channelType) {
        this.context = context;
        this.showRecommend = showRecommend;
        // Sets the channel on the shared NewsSdk instance, so it applies to every later request,
        // not only these lists.
        NewsSdk.INSTAMCE.setChannelId(channelType);
        loadScenarios();
    }

    private void loadScenarios() {
        scenarios.clear();
        List<ONewsScenario> all = NewsPageAdapter.hostScenarios();
        if (all != null) {
            for (ONewsScenario scenario : all) {
                // Example: host categories [0, 1, 5] with showRecommend false give pages [1, 5].
                if (showRecommend || scenario.getCategory() != 0) {
                    scenarios.add(scenario);
                }
            }
        }
    }

    /** Rebuilds the pages from the current scenarios, for example after a font-size change. */
    public void refreshPages() {
        // Must be emptied before notifyDataSetChanged so getItemPosition returns POSITION_NONE for
        // the old views.
        pages.clear();
        loadScenarios();
        notifyDataSetChanged();
    }

    public void applyTheme() {
        for (int i = 0; i < pages.size(); i++) {
            // Themes only the built views; views built later are assumed to take the current theme
            // when created.
            pages.valueAt(i).applyTheme();
        }
    }

    public NewsPulltoRefreshListView getListView(int position) {
        // Null when the page at that position is not built yet or was destroyed.
        return pages.get(position);
    }

    public void setSelectedPosition(int position) {
        // Only views built after this call use the new value; views already built keep their
        // visibility.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return scenarios.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CategoryTitles.getCategoryTitle(null, scenarios.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsPulltoRefreshListView page = pages.get(position);
        if (page == null) {
            page = new NewsPulltoRefreshListView(context, scenarios.get(position));
            pages.put(position, page);
        }
        container.addView(page);
        // Only the selected page is marked visible when it is built.
        page.setPageVisible(position == selectedPosition);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removed from the cache, so returning to this position builds a fresh view and reloads
        // it.
        pages.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages built before refreshPages are dropped and made again.
        return pages.indexOfValue((NewsPulltoRefreshListView) object) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
