/*
 * Builds a popup of three text rows in a vertical layout and maps each row to one
 * VisibilityCallback method. All rows share this class as their click listener. The host sets the
 * callback and then calls show with the anchor. With no callback set, taps do nothing.
 */
package com.cmcm.newssdk.ui.widget.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.callback.VisibilityCallback;
import com.cmcm.newssdk.theme.ThemeUtils;

/**
 * The detail page's "more" menu: font size (onShow), night mode (onHide) and exit (onReset).
 */
public class ActionBarWidget extends PopupWindow implements View.OnClickListener {
    private final TextView fontItem;
    private final TextView nightItem;
    private final TextView exitItem;
    /**
     * Set by the host. While it is null, every row does nothing.
     */
    private VisibilityCallback callback;

    /**
     * @param width  screen width; the menu takes half of it
     * @param height screen height
     * @param type   menu kind (1 = detail page; it has the one kind)
     */
    public ActionBarWidget(Context context, int width, int height, int type) {
        super(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
        fontItem = addItem(menu, R.string.onews_sdk_menu_font_size);
        nightItem = addItem(menu, R.string.onews_sdk_menu_night_mode);
        exitItem = addItem(menu, R.string.onews_sdk_menu_exit);
        setContentView(menu);
        // Half of the given width, for example 540 px for 1080.
        setWidth(width / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside close the menu. On older
        // Android releases a background drawable must also be set for that, hence the one below.
        setFocusable(true);
        setOutsideTouchable(true);
        // ColorDrawable(0) is fully transparent, so the menu's own background colour shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private TextView addItem(LinearLayout menu, int textId) {
        TextView item = new TextView(menu.getContext());
        // 14 dp in pixels, truncated: 42 at density 3.
        int padding = (int) (14 * menu.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setText(textId);
        item.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_font_normal_black));
        // Every row shares one listener, and onClick tells them apart by identity.
        item.setOnClickListener(this);
        menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void setCallback(VisibilityCallback callback) {
        this.callback = callback;
    }

    /** Opens the menu under the anchor (the action bar's more button). */
    public void show(RelativeLayout anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        // The font and night rows leave the menu open. Only exit dismisses it, before calling
        // onReset.
        if (v == fontItem) {
            callback.onShow();
        } else if (v == nightItem) {
            callback.onHide();
        } else if (v == exitItem) {
            dismiss();
            callback.onReset();
        }
    }
}
