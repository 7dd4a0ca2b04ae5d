/*
 * Base for news list items whose data is the NewsItem from getNews. It keeps per-item UI flags
 * (pinned, highlighted, selected, view type) and answers identity and label questions from the
 * news fields, giving empty or false results when there is no news. It also offers binding helpers
 * that subclasses call from getView: colours, publish time, text style, labels and cover size.
 * Click handling marks the item clicked only once.
 */
package com.cmcm.newssdk.ui.card;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.list.item.NewsListItem;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsType;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.DisplayUtils;
import com.cmcm.newssdk.util.ResourceUtils;
import com.cmcm.newssdk.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 一个资讯条目，用于界面显示的
 */
public abstract class BaseNewsItem extends NewsListItem {
    private static final int CARD_HEIGHT = 348;
    private static final int CARD_WIDTH = 194;


    protected int bigGrayColor = 0;

    protected int titleBlackColor = 0;

    protected int titleLightBlackColor = 0;

    protected boolean highlighted = false;

    protected boolean selected = false;

    /**
     * Starts at 3 and becomes 1 on the first click.
     */
    public int viewType = 3;

    private boolean pinned = false;


    /**
     * 设置是否置顶
     *
     * @param pinned true 为置顶
     */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * @return true 置顶，否则为false
     */
    public boolean isPinned() {
        return pinned;
    }


    /**
     * 设置是否选中
     *
     * @param highlighted true为选中，否则false
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public BaseNewsItem(NewsItem data, ONewsScenario scenario) {
        super(data, scenario);
        // Colours are read here, after the NewsListItem constructor, so the colour fields are set
        // before the first getView.
        loadColors();

    }


    /**
     * 取 "宽x高" 形式字符串中最后一个数
     */
    private int parseLastNumber(String size) {
        int value = 0;
        if (!TextUtils.isEmpty(size)) {
            String[] parts = size.split("x");
            if (parts != null && parts.length != 0) {
                value = Integer.parseInt(parts[parts.length - 1]);
            }
        }
        return value;
    }

    /**
     * True when the item's news id equals scenarioId and the item's scenario id equals that of
     * scenario. item and scenario must be non-null.
     */
    public static boolean matchesScenarioId(BaseNewsItem item, ONewsScenario scenario, String scenarioId) {
        if (item.getNewsId().equals(scenarioId) && scenario.getScenarioId().equals(item.getScenario().getScenarioId())) {
            return true;
        }
        return false;
    }

    /**
     * True only when both items are non-null and share both news id and scenario id.
     */
    public static boolean isSameItem(BaseNewsItem item1, BaseNewsItem item2) {
        if (item1 != null && item2 != null) {
            return item1.getNewsId().equals(item2.getNewsId()) && item1.getScenario().getScenarioId().equals(item2.getScenario().getScenarioId());
        }
        return false;

    }

    public static boolean isSameItemInScenario(NewsItem item, ONewsScenario scenario, BaseNewsItem baseItem) {
        // Same test as isSameItem, but the news id comes from a raw NewsItem and the scenario id
        // from scenario.
        if (item.getNewsId().equals(baseItem.getNewsId()) && scenario.getScenarioId().equals(baseItem.getScenario().getScenarioId())) {
            return true;
        }

        return false;
    }


    @Override
    public void onItemClick() {
        // Only the first click sets clicked, switches viewType to 1 and calls
        // onClickStateChanged(true); later clicks skip these steps.
        if (!clicked) {
            clicked = true;
            setViewType(1);
            onClickStateChanged(true);
        }
        reportExposure(2);
    }

    @Override
    public void onClickStateChanged(boolean callback) {
    }


    private void reportExposure(int viewType) {

    }

    public void setViewType(int type) {
        viewType = type;
    }

    @Override
    public String getTitle() {
        return (null != getNews()) ? getNews().getTitle() : "";
    }

    @Override
    public String getSource() {
        return (null != getNews()) ? getNews().getSource() : "";
    }

    /**
     * @return 资讯的id
     */
    @Override
    public String getNewsId() {
        return (null != getNews()) ? getNews().getNewsId() : "";
    }

    /**
     * 返回是否顶部资讯
     */
    @Override
    public boolean isTop() {
        // Top needs topFlag 1 and a current time, in whole seconds, not past getTopExpireTime.
        // Example: with expiry 1000, now at 999 s gives true and now at 1001 s gives false.
        if (getNews() != null && getNews().getTopFlag() == 1) {
            long current = System.currentTimeMillis() / 1000;
            return current <= getNews().getTopExpireTime();
        } else {
            return false;
        }
    }


    @Override
    public boolean isFeatured() {
        // getNews() must be non-null here.
        return NewsType.fromFlag(256).equals(getNews().getDisplayType());
    }


    @Override
    public String getFirstImageUrl() {
        if (null == getNews()) {
            return "";
        }

        // images holds a JSON array string, and its first element is returned as text. Example:
        // ["a.jpg","b.jpg"] gives a.jpg. No news, an empty string, an empty array or a parse error
        // all give an empty string.
        String images = getNews().getImages();
        if (TextUtils.isEmpty(images)) {
            return "";
        }

        try {
            JSONArray arrayImages = new JSONArray(images);
            if (arrayImages.length() > 0) {
                return arrayImages.get(0).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public boolean isHot() {
        // Label type 2 means hot.
        return (null != getNews()) && (getNews().getLabelType() == 2);
    }

    @Override
    public boolean isNew() {
        // Label type 1 counts as new only at list position 10 or less; at position 11 the same
        // item is not new.
        if ((null != getNews()) && (getNews().getLabelType() == 1) && (position <= 10)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAd() {
        return false;
    }

    @Override
    public void updateStatus(boolean status) {
        // Only false has an effect, setting the news status to 0.
        if (!status && getNews() != null) {
            getNews().setStatus(0);
        }
    }

    /**
     * 为 false 时清除 "最新" 标签
     */
    @Override
    public void updateNewLabel(boolean keep) {
        // Turns label type 1 into 0, so isNew is false afterwards; other label types stay as they
        // are.
        if (getNews() != null && !keep && getNews().getLabelType() == 1) {
            getNews().setLabelType(0);
        }
    }

    /**
     * 加载全局字体颜色资源
     */

    protected void loadColors() {
        bigGrayColor = NewsSdk.INSTAMCE.getAppContext().getResources()
                .getColor(R.color.onews_sdk_font_big_gray);
        titleBlackColor = NewsSdk.INSTAMCE.getAppContext().getResources()
                .getColor(R.color.onews_sdk_font_title_black);
        titleLightBlackColor = NewsSdk.INSTAMCE.getAppContext().getResources()
                .getColor(R.color.onews_sdk_font_title_light_black);
    }

    protected String formatTime() {
        // A null or empty publish time gives an empty string instead of a relative time.
        String time = getNews() != null ? getNews().getPubTime() : "";
        return TextUtils.isEmpty(time) ? "" : TimeUtils.getTimeAgo(ResourceUtils.toMillis(time, System.currentTimeMillis()));
    }

    protected void bindTime(TextView textView) {
        if (textView != null) {
            // Unlike formatTime, this always calls getTimeAgo, passing an empty string when there
            // is no news.
            textView.setText(TimeUtils.getTimeAgo(ResourceUtils.toMillis(
                    getNews() != null ? getNews().getPubTime() : "", System.currentTimeMillis())));
        }
    }


    protected void applyTextStyle(TextView textView) {
        if (textView == null) {
            return;
        }

        // Both branches use the normal typeface; only the CN version adds 1 dp of extra line
        // spacing.
        if (NewsSdk.INSTAMCE.isCNVersion()) {
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setLineSpacing(DisplayUtils.dipToPx(1), 1.0f);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setLineSpacing(0.0f, 1.0f);
        }
    }

    /**
     * 显示置顶、热门或最新标签
     */
    protected void bindLabel(TextView textView, TextView firstViewInRow) {
        if (textView == null) {
            return;
        }

        // The first match wins, in the order top, hot, new. With none, the label is hidden and the
        // row's first view loses the label margin.
        if (isTop()) { // top
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.onews_sdk_item_label_top);
            applyLabelMargin(firstViewInRow, true);
        } else if (isHot()) { // hot
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.onews_sdk_item_label_hot);
            applyLabelMargin(firstViewInRow, true);
        } else if (isNew()) { // new
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.onews_sdk_item_label_new);
            applyLabelMargin(firstViewInRow, true);
        } else { // normal
            applyLabelMargin(firstViewInRow, false);
            textView.setVisibility(View.GONE);
        }
    }

    protected void applyLabelMargin(TextView textView, boolean hasLabel) {
        // The first margin is 6 dp with a label and 0 without; the other three arguments are fixed
        // at -3.
        DisplayUtils.setMargins(textView, (hasLabel ? DisplayUtils.dipToPx(6) : 0), -3, -3, -3);
    }

    protected void applyCoverSize(RelativeLayout coverLayout, boolean isGalleryType) {
        if (coverLayout != null) {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (isGalleryType) {
                // Gallery covers span the screen less 6 dp on each side, and the height is
                // width*0.5574713. Example: a 1080 px screen at 3 px per dp gives 1044 by 582.
                // Otherwise both sizes stay WRAP_CONTENT.
                width = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(6) * 2;
                height = (int) (width * 0.5574713f);
            }

            DisplayUtils.setSize(coverLayout, width, height);
        }
    }

    /**
     * Empty hook for refreshing an already bound cell; ThreeIconItem overrides it.
     */
    public void onBindView(View cellView) {
    }
}
