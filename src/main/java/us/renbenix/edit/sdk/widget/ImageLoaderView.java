/*
 * An ImageView with only the (Context, AttributeSet) constructor that layout inflation uses.
 */
package us.renbenix.edit.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's picture preview.
 */
public class ImageLoaderView extends ImageView {

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
