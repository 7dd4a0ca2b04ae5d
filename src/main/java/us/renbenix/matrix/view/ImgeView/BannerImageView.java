/*
 * An ImageView subclass with only the layout constructor, so layouts can name it for banner
 * images.
 */
package us.renbenix.matrix.view.ImgeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of a home banner ad.
 */
public class BannerImageView extends ImageView {

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
