/*
 * Builds the font size chooser dialog: a list of four radio options for sizes 1 to 4 (small,
 * normal, large, extra large) and a done button. createDialog inflates the layout, looks up and
 * themes the widgets, attaches one click listener per option, and ticks the option that matches
 * the saved size. The package-visible context and fontSize fields are shared with those listener
 * classes. Each option click sets fontSize, refreshes the icons, notifies the SDK and reports
 * statistics, while dismissal writes fontSize back to FontSizeSettings. updateRadioIcons and
 * applyTheme use widgets that createDialog sets, so they must not run before it.
 */
package com.cmcm.newssdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.util.FontSizeSettings;

// dialog容器
public class FontSizeDialogBuilder {

    /**
     * Package-visible so the listener classes can reach settings through it.
     */
    Context context;

    /* 对话框四个选项所对应的LinearLayout */
    private LinearLayout smallLayout;
    private LinearLayout normalLayout;
    private LinearLayout largeLayout;
    private LinearLayout xLargeLayout;

    private FrameLayout  fontDialogBg;

    /* 对话框四个选项所对应的icon */
    private ImageView smallIcon;
    private ImageView normalIcon;
    private ImageView largeIcon;
    private ImageView xLargeIcon;

    /* 对话框四个选项所对应的text */
    private TextView smallText;
    private TextView normalText;
    private TextView largeText;
    private TextView xLargeText;
    /* 标题 */
    private TextView titleText;

    private Button   doneButton;

    /**
     * Current selection from 1 to 4. It starts at 2 (normal), is replaced by the saved size in
     * createDialog and then by option clicks, and is read by the shared dismiss listener below,
     * which holds this builder.
     */
    int fontSize = 2;

    /** Dialog消失监听 */
    private DialogInterface.OnDismissListener dismissListener = new FontDismissListener(this);

    public FontSizeDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Forwards the new size to the SDK's detail action listener if one is registered; with none
     * registered nothing happens.
     */
    final void notifyFontSizeChanged(int fontSize) {
        if (NewsUISdk.INSTANCE.getDetailActionListener() != null) {
            NewsUISdk.INSTANCE.getDetailActionListener().onFontSizeChanged(fontSize);
        }
    }

    // update radio icons for the given font size
    final void updateRadioIcons(Context context, int fontSize) {
        int checkedResId = R.drawable.onews_sdk_radio_checked;
        int uncheckedResId = R.drawable.onews_sdk_radio_unchecked;

        // Exactly one icon is set to checked and the other three to unchecked; for example,
        // fontSize 3 checks only largeIcon.
        switch (fontSize) {
            case 1:  // small
                smallIcon.setImageResource(checkedResId);
                normalIcon.setImageResource(uncheckedResId);
                largeIcon.setImageResource(uncheckedResId);
                xLargeIcon.setImageResource(uncheckedResId);
                break;
            case 2:  // normal
                smallIcon.setImageResource(uncheckedResId);
                normalIcon.setImageResource(checkedResId);
                largeIcon.setImageResource(uncheckedResId);
                xLargeIcon.setImageResource(uncheckedResId);
                break;
            case 3:  // large
                smallIcon.setImageResource(uncheckedResId);
                normalIcon.setImageResource(uncheckedResId);
                largeIcon.setImageResource(checkedResId);
                xLargeIcon.setImageResource(uncheckedResId);
                break;
            case 4:  // x-large
                smallIcon.setImageResource(uncheckedResId);
                normalIcon.setImageResource(uncheckedResId);
                largeIcon.setImageResource(uncheckedResId);
                xLargeIcon.setImageResource(checkedResId);
                break;
            // A value outside 1 to 4 leaves all four icons as they were.
            default:
                break;
        }
    }

    /**
     * Colours the background, title, four labels and done button from ThemeUtils; the views are
     * null until createDialog has looked them up.
     */
    private void applyTheme() {
        fontDialogBg.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_font_dialog_bg));
        titleText.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_black));
        smallText.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_black));
        normalText.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_black));
        largeText.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_black));
        xLargeText.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_black));
        doneButton.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_switch_done));
    }

    /**
     * Each call builds a new dialog and rebinds every widget field to its view, so the fields
     * always refer to the most recently created dialog.
     */
    @SuppressLint("Override")
    public SdkDialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SdkDialog dialog = new SdkDialog(context, R.style.Sdk_Dialog);
        View view = inflater.inflate(R.layout.onews__dialog_font_choose, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // init all widgets
        fontDialogBg = (FrameLayout) view.findViewById(R.id.font_dialog_bg);
        smallLayout = (LinearLayout) view.findViewById(R.id.ll_small);
        normalLayout = (LinearLayout) view.findViewById(R.id.ll_normal);
        largeLayout = (LinearLayout) view.findViewById(R.id.ll_large);
        xLargeLayout = (LinearLayout) view.findViewById(R.id.ll_x_large);

        smallIcon = (ImageView) view.findViewById(R.id.iv_small);
        normalIcon = (ImageView) view.findViewById(R.id.iv_normal);
        largeIcon = (ImageView) view.findViewById(R.id.iv_large);
        xLargeIcon = (ImageView) view.findViewById(R.id.iv_x_large);

        smallText = (TextView) view.findViewById(R.id.tv_small);
        normalText = (TextView) view.findViewById(R.id.tv_normal);
        largeText = (TextView) view.findViewById(R.id.tv_large);
        xLargeText = (TextView) view.findViewById(R.id.tv_x_large);

        titleText = (TextView) view.findViewById(R.id.title);

        doneButton = (Button) view.findViewById(R.id.btn_done);

        // Runs after all the lookups, so none of the themed views is still null.
        applyTheme();

        /** small font click */
        smallLayout.setOnClickListener(new SmallFontClickListener(this));

        /** normal font click */
        normalLayout.setOnClickListener(new NormalFontClickListener(this));

        /** large font click */
        largeLayout.setOnClickListener(new LargeFontClickListener(this));
        /** xlarge font click */
        xLargeLayout.setOnClickListener(new XLargeFontClickListener(this));
        // Opens on the saved size; for example, a stored 3 ticks the large option.
        fontSize = FontSizeSettings.getInstance(context).getFontSize();
        // A stored value outside 1 to 4 ticks nothing, but fontSize still holds it and, if no
        // option is clicked, it is saved back unchanged on dismissal.
        switch (fontSize) {
            case 1:
                updateRadioIcons(context, 1);
            break;
            case 2:
                updateRadioIcons(context, 2);
            break;
            case 3:
                updateRadioIcons(context, 3);
            break;
            case 4:
                updateRadioIcons(context, 4);
            break;
            default:
                break;
        }

        // Done only dismisses; persisting the size is left to the dismiss listener set below.
        doneButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
        // add back key click listener
        dialog.setOnKeyListener(new BackKeyListener(this));
        // Dismissal saves fontSize; the back key listener above only reports statistics and lets
        // the dialog close, which then triggers this listener.
        dialog.setOnDismissListener(dismissListener);
        dialog.setContentView(view);

        return dialog;
    }
}
