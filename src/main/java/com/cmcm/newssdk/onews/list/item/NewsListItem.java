/*
 * Base of news rows: wraps one NewsItem and its scenario, gives subclasses null-safe text getters
 * and overridable default flags, and reports each row's first bind to the host's listener.
 * Subclasses call onBindFinished after binding, and use the helpers to reuse view holders and skip
 * needless view updates.
 */
package com.cmcm.newssdk.onews.list.item;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsType;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.FontSizeSettings;

/**
 * A list row that shows one news item of a scenario.
 */
public abstract class NewsListItem extends ListItem {
    private final NewsItem news;
    private final ONewsScenario scenario;

    /** Set once the row has been opened. */
    protected boolean clicked = false;
    /** Index of the row in its list. */
    public int position = 0;
    /** Row kind (ui.card.Type / AdConstants); the list adapter uses it as the view type. */
    public int itemType = 0;

    /**
     * Kept per row object, so rebinding a recycled view with the same row does not report again; a
     * new row object for the same news does.
     */
    private boolean impressionReported = false;

    public NewsListItem(NewsItem news, ONewsScenario scenario) {
        this.news = news;
        this.scenario = scenario;
    }

    public NewsItem getNews() {
        return news;
    }

    public ONewsScenario getScenario() {
        return scenario;
    }

    public void onItemClick() {
        clicked = true;
    }

    public void onClickStateChanged(boolean clicked) {
    }

    /**
     * The text getters give "" when the row has no news, so binding code needs no null check.
     */
    public String getTitle() {
        return news != null ? news.getTitle() : "";
    }

    public String getSource() {
        return news != null ? news.getSource() : "";
    }

    public String getNewsId() {
        return news != null ? news.getNewsId() : "";
    }

    public String getSummary() {
        return news != null ? news.getSummary() : "";
    }

    public boolean isTop() {
        return false;
    }

    public boolean isFeatured() {
        return false;
    }

    public String getFirstImageUrl() {
        return "";
    }

    /**
     * Follows getFirstImageUrl, so a subclass that overrides only that method also changes this
     * one.
     */
    public String getImageUrl() {
        return getFirstImageUrl();
    }

    public boolean isHot() {
        return false;
    }

    public boolean isNew() {
        return false;
    }

    public boolean isAd() {
        return false;
    }

    public boolean isReportable() {
        return true;
    }

    public boolean isFullWidth() {
        return false;
    }

    public void updateStatus(boolean status) {
    }

    public void updateNewLabel(boolean keep) {
    }

    /** The app marker shows on items that open outside the SDK (news type 16). */
    public boolean shouldShowApp() {
        return news != null && NewsType.fromFlag(16).equals(news.getNewsType());
    }

    /**
     * Called at the end of each bind; tells the host's NewsItemListener once that the row was
     * shown.
     */
    public void onBindFinished() {
        NewsUISdk.NewsItemListener listener = NewsUISdk.INSTANCE.getNewsItemListener();
        // All four tests must pass; when no listener is set yet the flag stays false, so the
        // impression is reported at a later bind once one is.
        if (!impressionReported && listener != null && news != null && isReportable()) {
            impressionReported = true;
            listener.onNewsItemImpression(news, scenario);
        }
    }

    /** True when the view's tag is not a holder of the given class, so a new one is needed. */
    protected boolean needsNewHolder(View view, Class<?> holderClass) {
        // A view without a tag also counts as needing a new holder, since isInstance(null) is
        // false.
        return !holderClass.isInstance(view.getTag());
    }

    protected void setViewVisibility(View view, int visibility) {
        // Skipping an unchanged visibility avoids a setVisibility call, and the work it can
        // trigger, on every bind.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Title text size follows the saved font size. */
    public void applyTitleStyle(TextView title) {
        if (title != null) {
            // The size is in sp, so the system font scale applies on top of the saved setting.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    FontSizeSettings.getInstance(NewsSdk.INSTAMCE.getAppContext()).getTitleTextSize());
        }
    }

    /** Gives the row root the given height. */
    protected void applyItemLayout(View root, boolean bound, int height) {
        if (root == null) {
            return;
        }
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Views without layout params are left alone; setLayoutParams, which requests a new
        // layout, runs only when the height really differs.
        if (params != null && params.height != height) {
            params.height = height;
            root.setLayoutParams(params);
        }
    }
}
