/*
 * Builds a pull-to-refresh news page for one scenario. The constructor wraps a NewsListView that
 * has a load-more footer, registers this view as its scroll, click, load and pull listener, and
 * starts the first load. Every load goes through load(), which allows one NewsListLoadCallback at
 * a time and passes newsCount as its offset. onLoaded drops content ids already seen, turns the
 * rest into rows with ItemFactory, and puts newer rows on top and older rows at the bottom.
 * RowAdapter renders the shared items list, and items, shownIds and newsCount are changed only in
 * onLoaded.
 */
package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.EventAdPoolReady;
import com.cmcm.newssdk.onews.list.item.ItemCounter;
import com.cmcm.newssdk.onews.list.item.ListItem;
import com.cmcm.newssdk.onews.list.item.NewsListItem;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.ui.card.BaseNewsItem;
import com.cmcm.newssdk.ui.card.ItemFactory;
import com.cmcm.newssdk.ui.card.NativeAdWrapperView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.Direction;
import com.cmcm.newssdk.ui.widget.pulltorefresh.FreshTopView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.NewsListView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.PullRefreshListener;
import com.cmcm.newssdk.ui.widget.pulltorefresh.RefreshListener;
import com.cmcm.newssdk.util.FontSizeSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * News list of one scenario: shows its stored news, pulls down for newer news, loads older news
 * near the end, and opens a tapped item through NewsUISdk.openOnews.
 */
public class NewsPulltoRefreshListView extends CmPullToFreshView implements RefreshListener,
        PullRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private final ONewsScenario scenario;
    private final NewsListView listView;
    private final RowAdapter adapter = new RowAdapter();
    /**
     * Rows in display order. The adapter reads this list directly, so every change to it is
     * followed by notifyDataSetChanged.
     */
    private final List<ListItem> items = new ArrayList<ListItem>();
    /**
     * The same counter is passed to every ItemFactory call, so whatever it counts carries across
     * loads.
     */
    private final ItemCounter counter = new ItemCounter();
    /**
     * Number of distinct news items added so far, used as the start offset of each load.
     * Duplicates dropped in onLoaded are not counted.
     */
    private int newsCount = 0;
    /**
     * Content ids of every news item already added, used to drop repeats when a page is fetched
     * again.
     */
    private final Set<String> shownIds = new HashSet<String>();
    /**
     * Whether this page is the one on screen. It is forwarded to ad rows on each getView.
     */
    private boolean pageVisible = false;
    /**
     * True while a NewsListLoadCallback is running. It is cleared only in onLoaded.
     */
    private boolean loading = false;

    public NewsPulltoRefreshListView(Context context, ONewsScenario scenario) {
        super(context);
        this.scenario = scenario;
        addTopView(new FreshTopView(context));

        listView = new NewsListView(context);
        TextView loadMore = new TextView(context);
        loadMore.setText(R.string.onews__pr_load_more);
        loadMore.setGravity(Gravity.CENTER);
        // 48 dp converted to pixels for this display, for example 96 px at density 2.
        loadMore.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics()));
        listView.setLoadMoreView(loadMore);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // The footer's load request comes back to onRefresh() with no argument.
        listView.setOnLoadListener(this);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Pulls come back as onRefresh(Direction).
        setOnFreshListener(this);
        applyTheme();
        // Starts at offset 0 because newsCount is still 0. This kind is not OLDER, so its rows go
        // on top and the list scrolls to them.
        load(NewsListLoadCallback.FIRST);
    }

    /** Pulls down from the top, as the user would. */
    public void refresh() {
        startRefresh(Direction.UP);
    }

    /** Ends a running pull, putting the list back. */
    public void stopRefresh() {
        showToast("");
        listView.finishLoad(false);
    }

    /** Ads arrived in the pool: the ad rows of a visible page ask for them again. */
    public void setAdReady(EventAdPoolReady event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a real change rebinds the rows, so repeated calls with the same value do nothing.
     */
    public void setPageVisible(boolean visible) {
        if (pageVisible != visible) {
            pageVisible = visible;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Recolours the list background and rebinds the rows so they pick up the current theme
     * colours.
     */
    public void applyTheme() {
        listView.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(Direction direction) {
        // UP is the pull from the top and asks for newer news. Any other direction asks for older
        // news.
        load(direction == Direction.UP ? NewsListLoadCallback.NEWER : NewsListLoadCallback.OLDER);
    }

    /** The load-more footer showed up. */
    @Override
    public void onRefresh() {
        load(NewsListLoadCallback.OLDER);
    }

    private void load(int kind) {
        // While loading is set, every further request is dropped. Only a NEWER one makes the
        // showToast call that stopRefresh also makes to end a pull.
        if (loading) {
            if (kind == NewsListLoadCallback.NEWER) {
                showToast("");
            }
            return;
        }
        loading = true;
        // newsCount is the offset for every kind: with 20 distinct items shown, the next load
        // starts at 20.
        new NewsListLoadCallback(this, scenario, kind).start(newsCount);
    }

    /** Called by NewsListLoadCallback on the UI thread; loaded is null when the load failed. */
    void onLoaded(int kind, List<NewsItem> loaded) {
        // Cleared first so that a new load can start even when this page failed or brought nothing
        // new.
        loading = false;
        // Recorded before loaded is replaced below, because after that it is never null.
        boolean failed = loaded == null;
        List<NewsItem> fresh = new ArrayList<NewsItem>();
        if (loaded != null) {
            // A first page fetched again holds news already shown; only the others are added.
            for (NewsItem item : loaded) {
                if (shownIds.add(item.getContentId())) {
                    fresh.add(item);
                }
            }
        }
        // From here on, loaded holds only unseen items, and an empty list covers both a failure
        // and a page of repeats. Example: 10 items of which 4 were already shown give 6 fresh
        // items, and newsCount grows by 6.
        loaded = fresh;
        newsCount += loaded.size();
        List<ListItem> built = ItemFactory.createItemListWithCallback(loaded, scenario, counter);
        // Older rows are appended and end the footer's load. First and newer rows go to the top
        // instead.
        if (kind == NewsListLoadCallback.OLDER) {
            items.addAll(built);
            listView.finishLoad(true);
            // An empty page ends loading more; a failed one is tried again on the next scroll.
            listView.setCanLoadMore(failed || !loaded.isEmpty());
        } else {
            // Inserting at index 0 keeps the loaded order, so the latest page sits above earlier
            // ones.
            items.addAll(0, built);
        }
        adapter.notifyDataSetChanged();
        if (kind != NewsListLoadCallback.OLDER) {
            // Newer news is shown from its top.
            listView.setSelection(0);
        }
        // Only a pull for newer news reports a count. The first load stays silent.
        if (kind == NewsListLoadCallback.NEWER) {
            showToast(loaded.isEmpty() ? getResources().getString(R.string.onews__list_no_new_items)
                    : getResources().getString(R.string.onews__list_new_items, loaded.size()));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skipped while there are no rows, so only a list that already has rows reaches
        // checkLoadMore and can start an OLDER load.
        if (!items.isEmpty()) {
            listView.checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the list's header views, so subtracting them gives the index into
        // items. With one header, position 3 is items[2].
        int index = position - listView.getHeaderViewsCount();
        // Headers, positions past the last row, such as the footer, and rows that are not
        // BaseNewsItem are ignored.
        if (index < 0 || index >= items.size() || !(items.get(index) instanceof BaseNewsItem)) {
            return;
        }
        BaseNewsItem item = (BaseNewsItem) items.get(index);
        // Ad rows are never opened as news.
        if (item.isAd()) {
            return;
        }
        // The row is told first, then the host's listener, if any, and then the article is opened.
        item.onItemClick();
        if (NewsUISdk.INSTANCE.getNewsItemListener() != null) {
            NewsUISdk.INSTANCE.getNewsItemListener().onNewsItemClicked(item.getNews(), scenario);
        }
        NewsUISdk.INSTANCE.openOnews(getContext(), scenario, item.getNews());
        // Rebinds the clicked view after opening the article, so whatever onItemClick changed in
        // the row is drawn.
        item.onBindView(view);
    }

    /**
     * Serves items as list rows. Each row object builds its own view.
     */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids shift when newer rows are inserted on top.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem item = items.get(position);
            // Each render tells the row its current position, which changes when rows are added on
            // top.
            if (item instanceof NewsListItem) {
                ((NewsListItem) item).position = position;
            }
            // Ad rows learn the page's visibility each time they are drawn, which is why
            // setPageVisible and setAdReady only rebind.
            if (item instanceof NativeAdWrapperView) {
                ((NativeAdWrapperView) item).setFragmentVisible(pageVisible);
            }
            // Read for every row from the shared settings, so a change to the image switch applies
            // on the next rebind.
            boolean showImage = FontSizeSettings.getInstance(getContext()).isShowImage();
            View view = item.getView(LayoutInflater.from(getContext()), convertView, showImage);
            // Title styling runs on the returned view, so a news row's view must contain an
            // item_title TextView.
            if (item instanceof NewsListItem) {
                ((NewsListItem) item).applyTitleStyle((TextView) view.findViewById(R.id.item_title));
            }
            return view;
        }
    }
}
