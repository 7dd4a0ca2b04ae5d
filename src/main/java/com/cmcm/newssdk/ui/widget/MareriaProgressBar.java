/*
 * An ImageView that shows a spinning MareriaProgressDrawable. XML attributes supply the colour,
 * stroke width, inner radius and arrow size. Each layout pass computes the drawable's geometry
 * from the view's size and starts it if the view is visible. Attaching, detaching and visibility
 * changes stop the drawable and restart it only when the view is visible, while startAnimation and
 * stopAnimation change it only if it is not already in the requested state.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cmcm.newssdk.R;

public class MareriaProgressBar extends ImageView {
    /**
     * Created by every constructor through initAttributes.
     */
    private MareriaProgressDrawable progressDrawable;

    /**
     * -1 means unset; onLayout then derives the radius from the size and the stroke width.
     */
    private int innerRadius;

    private int strokeWidth;

    /**
     * -1 means unset; onLayout then uses four times the stroke width.
     */
    private int arrowWidth;

    /**
     * -1 means unset; onLayout then uses twice the stroke width.
     */
    private int arrowHeight;

    private int progressColor;

    /**
     * Replaced in initAttributes by a one-element array holding progressColor.
     */
    private int[] colors = { Color.BLACK };

    /**
     * Side length in pixels, recomputed on every layout.
     */
    private int size;

    public MareriaProgressBar(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public MareriaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public MareriaProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Sets the property values from an attribute set.
     *
     * @param attributeSet
     *            the attribute set for this progress bar.
     */
    private void initAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.onews_sdk_mlpb, defStyle, 0);
        float density = getContext().getResources().getDisplayMetrics().density;

        // When the attribute is absent, the ARGB literal 0xFF1976D2 is used.
        progressColor = attributes.getColor(R.styleable.onews_sdk_mlpb_onews__mlpb_progress_color, 0xFF1976D2);
        colors = new int[] { progressColor };

        innerRadius = attributes.getDimensionPixelOffset(R.styleable.onews_sdk_mlpb_onews__mlpb_inner_radius, -1);
        // The default stroke is 3dp, for example 9px at density 3; the int cast truncates
        // fractions.
        strokeWidth = attributes.getDimensionPixelOffset(R.styleable.onews_sdk_mlpb_onews__mlpb_progress_stoke_width, (int) (density * 3));
        arrowWidth = attributes.getDimensionPixelOffset(R.styleable.onews_sdk_mlpb_onews__mlpb_arrow_width, -1);
        arrowHeight = attributes.getDimensionPixelOffset(R.styleable.onews_sdk_mlpb_onews__mlpb_arrow_height, -1);

        // Must come after all reads, since a recycled TypedArray can no longer be queried.
        attributes.recycle();

        progressDrawable = new MareriaProgressDrawable(getContext(), this);
        super.setImageDrawable(progressDrawable);
    }

    /**
     * Stops only when running, so a repeated call does nothing.
     */
    public void stopAnimation() {
        if (progressDrawable != null && progressDrawable.isRunning()) {
            progressDrawable.stop();
        }
    }

    public void startAnimation() {
        if (progressDrawable != null && !progressDrawable.isRunning()) {
            progressDrawable.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Stops any running animation and requests a layout; onLayout then restarts the drawable
        // if the view is visible.
        super.onAttachedToWindow();

        if (progressDrawable != null) {
            progressDrawable.stop();
            progressDrawable.setVisible(getVisibility() == VISIBLE, false);
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (progressDrawable != null) {
            progressDrawable.stop();
            // Hides the drawable as well, so a detached view leaves nothing animating.
            progressDrawable.setVisible(false, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Uses the smaller measured side so the spinner stays square; if that is 0 or less it
        // falls back to 56dp, for example 168px at density 3.
        size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size <= 0) {
            size = (int) (density * 56);
        }

        progressDrawable.setColors(colors);
        // Example with size 168, stroke 9 and no size attributes: inner radius (168 - 18) / 4 = 37
        // with integer division, arrow width 36, arrow height 18.
        progressDrawable.setGeometry(size, size, innerRadius <= 0 ? (size - 2 * strokeWidth) / 4 : innerRadius, strokeWidth,
                arrowWidth < 0 ? 4 * strokeWidth : arrowWidth, arrowHeight < 0 ? 2 * strokeWidth : arrowHeight);

        // ImageView ignores being given the drawable it already holds, so clearing it first makes
        // it take the drawable again with its new geometry.
        super.setImageDrawable(null);
        super.setImageDrawable(progressDrawable);
        progressDrawable.setAlpha(0xFF);
        if (getVisibility() == VISIBLE) {
            progressDrawable.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (progressDrawable == null)
            return;

        // Keeps the drawable's own visibility in step with the view's before starting or stopping
        // it.
        progressDrawable.setVisible(visibility == VISIBLE, false);

        if (visibility != VISIBLE) {
            progressDrawable.stop();
        } else {
            // A running drawable is stopped first, so start is always called on a stopped
            // drawable.
            if (progressDrawable.isRunning()) {
                progressDrawable.stop();
            }
            progressDrawable.start();
        }
    }

}
