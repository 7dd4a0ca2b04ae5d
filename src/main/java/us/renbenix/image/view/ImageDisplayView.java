/*
 * An ImageView with only the Context constructor; it adds nothing else.
 */
package us.renbenix.image.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A view that displays one picture.
 */
public class ImageDisplayView extends ImageView {

    public ImageDisplayView(Context context) {
        super(context);
    }
}
