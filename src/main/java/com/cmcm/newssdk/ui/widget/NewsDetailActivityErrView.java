/*
 * Manages the detail page's error overlay. It has a no-network panel, with a loading spinner, a
 * retry message and a refresh button, and a content-error panel, with an image and a back button.
 * setNoNetLayoutDisplay and setContentIdErrLayoutDisplay each show or hide this view together with
 * one panel. Within the no-network panel, showLoading and showNoNet switch between the spinner and
 * the message and give the refresh button a disabled-looking or an active background. Click
 * handlers for both buttons are supplied by the caller.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

/**
 * 详情页错误状态 目前包括 contentId请求错误,无网络的View
 */
public class NewsDetailActivityErrView extends RelativeLayout{

    /**
     * Kept for resource lookups in applyTheme and in the image decoding below.
     */
    private Context context = null;

    private RelativeLayout noNetRoot;
    private LinearLayout   loadingLayout;
    private LinearLayout   noNetLayout;
    private ImageView      noNetImage;
    private MareriaProgressBar progressBar;
    private TextView noNetText;

    private RelativeLayout contentErrorLayout;
    private ImageView contentErrorImage;

    private TextView       noNetDetailText;
    private TextView       noContentText;
    private NewsItemRootLayout     refreshButton;
    private NewsItemRootLayout     backButton;

    public NewsDetailActivityErrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 初始化view
        LayoutInflater.from(context).inflate(R.layout.onews__detail_page_err_layout, this, true);
        noNetRoot = ((RelativeLayout) findViewById(R.id.rl_no_net_root));
        loadingLayout = ((LinearLayout) findViewById(R.id.ll_loading));
        noNetLayout = ((LinearLayout) findViewById(R.id.ll_no_net));
        noNetImage = ((ImageView) findViewById(R.id.iv_no_net));
        progressBar = ((MareriaProgressBar) findViewById(R.id.progress));

        contentErrorLayout = ((RelativeLayout) findViewById(R.id.rl_contentid_error));
        refreshButton = (NewsItemRootLayout) findViewById(R.id.news_button_refresh);
        backButton = (NewsItemRootLayout) findViewById(R.id.news_button_back);
        noNetText = ((TextView) findViewById(R.id.tv_no_net));
        noNetDetailText = ((TextView) findViewById(R.id.tv_no_net1));
        noContentText = (TextView) findViewById(R.id.tv_no_content);

        // Looked up inside contentErrorLayout rather than across the whole overlay.
        contentErrorImage = (ImageView) contentErrorLayout.findViewById(R.id.content_error_img);
    }

    /**
     * Hides the message (INVISIBLE keeps its space), removes the image, shows and starts the
     * spinner, and gives the refresh button its disabled background; this view's own visibility is
     * left unchanged.
     */
    public void showLoading(){
        refreshButton.setBackgroundResource(R.drawable.onews_sdk_btn_try_disable);
        noNetRoot.setVisibility(View.VISIBLE);
        noNetLayout.setVisibility(View.INVISIBLE);
        noNetImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.startAnimation();
    }

    /**
     * Reverses showLoading: shows the message and image, stops and hides the spinner, and restores
     * the refresh button's colour, leaving noNetRoot and this view's visibility as they are.
     */
    public void showNoNet(){
        noNetLayout.setVisibility(View.VISIBLE);
        noNetImage.setVisibility(View.VISIBLE);
        progressBar.stopAnimation();
        loadingLayout.setVisibility(View.GONE);
        refreshButton.setBackgroundResource(R.color.onews_sdk_font_done_color);
    }

    /**
     * Sets the overlay background and the colours of the three message texts from fixed colour
     * resources.
     */
    public void applyTheme() {
        setBackgroundColor(context.getResources().getColor(R.color.onews_sdk_background_normal_white));
        noNetText.setTextColor(context.getResources().getColor(R.color.onews_sdk_font_err_black));
        noNetDetailText.setTextColor(context.getResources().getColor(R.color.onews_sdk_font_err_black));
        noContentText.setTextColor(context.getResources().getColor(R.color.onews_sdk_font_err_black));
    }

    /**
     * A null listener is ignored and any earlier listener stays in place, so this method cannot
     * clear it.
     */
    public void setContentIdErrBackBtnListener(OnClickListener contentIdErrBackBtnListener){
        if (contentIdErrBackBtnListener != null) {
            backButton.setOnClickListener(contentIdErrBackBtnListener);
        }
    }

    /**
     * Shows or hides this view and the content-error panel together, without touching the
     * no-network panel.
     */
    public void setContentIdErrLayoutDisplay(boolean isShow){
         setVisibility(isShow? View.VISIBLE:View.GONE);
         contentErrorLayout.setVisibility(isShow? View.VISIBLE:View.GONE);
        if (isShow) {
            // The image is decoded again each time the panel is shown, at inSampleSize 2, which
            // halves width and height; for example, 400x400 becomes 200x200.
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.onews_sdk_content_confirm, options);

                // If decoding returns null, the image view keeps its previous bitmap and
                // visibility.
                if (bitmap != null) {
                    contentErrorImage.setImageBitmap(bitmap);
                    contentErrorImage.setVisibility(View.VISIBLE);
                }
            } catch (OutOfMemoryError oom) {
                // Out-of-memory is caught and logged, so the panel still shows without the image.
                Logger.printStackTrace(oom.getStackTrace());
            }
        }
    }

    /**
     * A null listener is ignored and any earlier listener stays in place.
     */
    public void setNewsRefreshBtnListener(OnClickListener refreshBtnListener){
        if (refreshBtnListener != null) {
            refreshButton.setOnClickListener(refreshBtnListener);
        }
    }

    /**
     * Does not touch the content-error panel, so that panel keeps whatever visibility it last had.
     */
    public void setNoNetLayoutDisplay(boolean isShow){
        setVisibility(isShow? View.VISIBLE:View.GONE);
        noNetRoot.setVisibility(isShow? View.VISIBLE:View.GONE);
    }

}
