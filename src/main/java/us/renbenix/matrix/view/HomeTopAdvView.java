/*
 * Inflates the banner layout into itself on construction, so its child views exist at once for the
 * ad loaders to fill.
 */
package us.renbenix.matrix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import us.renbenix.storm.R;

/**
 * The home banner: image, description and start button, filled by HomeAdvBanner or MobvistaAdvLoader.
 */
public class HomeTopAdvView extends FrameLayout {

    public HomeTopAdvView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_top_adv_view, this);
    }
}
