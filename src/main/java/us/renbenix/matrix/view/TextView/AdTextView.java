/*
 * A TextView subclass with only the layout constructor, so ad layouts can name it.
 */
package us.renbenix.matrix.view.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text button of ad rows and cells. */
public class AdTextView extends TextView {

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
