/*
 * Top indicator for the pull container. It inflates a header layout and implements PullIndicator:
 * progress rotates the arrow, and state changes swap between the arrow and progress bar and among
 * the pull, release and refreshing labels. It also holds a toast text view that CmPullToFreshView
 * and RefreshHandler reach by casting topView to this class.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.util.DisplayUtils;

/**
 * 顶部下拉进度
 */
public class FreshTopView extends RelativeLayout implements
        Animation.AnimationListener, PullIndicator {

    private ImageView arrowView;
    private RefreshState state = RefreshState.IDLE;
    private TextView toastView;
    private TextView pullText;
    private TextView releaseText;
    private TextView refreshingText;
    private ProgressBar progressBar;

    public FreshTopView(Context context) {
        this(context, null);
    }

    public FreshTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.onews_pulltorefresh_header_vertical, this);


        pullText = (TextView) findViewById(R.id.pull_to_refresh);
        releaseText = (TextView) findViewById(R.id.release_to_fresh);
        refreshingText = (TextView) findViewById(R.id.refreshing);

        String refreshingLabel = context.getResources().getString(R.string.onews__pr_refreshing_label);
        // An empty refreshing-label resource hides the pull label from the start.
        pullText.setVisibility(TextUtils.isEmpty(refreshingLabel) ? View.GONE : View.VISIBLE);
        arrowView = (ImageView) findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);

        //不显示文字状态下需要将进度调整到居中位置
        if (TextUtils.isEmpty(refreshingLabel)) {

            // The new params replace any rules from the inflated layout, so only the 18 dp size
            // and centering apply.
            LayoutParams params = new LayoutParams(DisplayUtils.dipToPx(18), DisplayUtils.dipToPx(18));
            params.addRule(CENTER_IN_PARENT);
            progressBar.setLayoutParams(params);

        }
        toastView = (TextView) findViewById(R.id.top_toast);
        arrowView
                .setImageDrawable(getResources().getDrawable(
                        R.drawable.onews__pulltorefresh_default_flip));
        int padding = getResources().getDimensionPixelSize(
                R.dimen.onews__pr_indicator_internal_padding);
        arrowView.setPadding(padding, padding, padding, padding);
        // Applies the IDLE visibilities so the header starts in its pull look.
        onStateChanged(state);
    }


    /**
     * Tolerates a null view, as findViewById gives when an id is absent from the layout.
     */
    private void setVisibilityIfChanged(final View view, int visibility) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }


    @Override
    public void onPullProgress(float progress) {
        // The arrow stays still up to progress 0.45, then turns 180 degrees per unit of progress,
        // capped at 180. Example: progress 1.0 gives 0.55 * 180 = 99 degrees; full flip needs
        // 1.45.
        arrowView.setRotation(180 * Math.min(Math.max(progress - 0.45f, 0), 1));

    }

    @Override
    public void onStateChanged(RefreshState state) {
        this.state = state;

        // Refreshing shows the spinner and refreshing label, armed shows the arrow and release
        // label, and any other state, including the bottom ones, shows the pull look.
        if (this.state == RefreshState.FRESHING_TOP) {
            // Stops any view animation on the arrow before it is hidden.
            arrowView.clearAnimation();
            setVisibilityIfChanged(arrowView, GONE);
            setVisibilityIfChanged(progressBar, VISIBLE);
            setVisibilityIfChanged(pullText, INVISIBLE);
            setVisibilityIfChanged(releaseText, INVISIBLE);
            setVisibilityIfChanged(refreshingText, VISIBLE);
        } else if (this.state == RefreshState.NEED_FRESH_TOP) {
            setVisibilityIfChanged(arrowView, VISIBLE);
            setVisibilityIfChanged(progressBar, GONE);
            setVisibilityIfChanged(pullText, INVISIBLE);
            setVisibilityIfChanged(releaseText, VISIBLE);
            setVisibilityIfChanged(refreshingText, GONE);
        } else {
            setVisibilityIfChanged(arrowView, VISIBLE);
            setVisibilityIfChanged(progressBar, GONE);
            // The pull text stays hidden when the refreshing label is empty (see the constructor).
            setVisibilityIfChanged(pullText, TextUtils.isEmpty(refreshingText.getText()) ? GONE : VISIBLE);
            setVisibilityIfChanged(releaseText, INVISIBLE);
            setVisibilityIfChanged(refreshingText, GONE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears this layout's own animation, not the arrow's or the toast's.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void setToastText(String toast) {
        // Non-empty text shows the toast; empty text fades it out once with the alpha-hide
        // animation and keeps the old text.
        if (!TextUtils.isEmpty(toast)) {
            if (toastView.getVisibility() != VISIBLE) {
                toastView.setVisibility(VISIBLE);
            }

            toastView.setText(toast);
        } else {
            if (toastView.getVisibility() != INVISIBLE) {
                toastView.setAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.onews_input_bg_alpha_hide));
                toastView.setVisibility(INVISIBLE);
            }
        }
    }
}
