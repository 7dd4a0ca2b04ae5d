/*
 * Converts dp to pixels by the screen density, rounding to nearest: 10 dp at density 1.5 gives 15
 * px.
 */
package us.renbenix.matrix.model.util;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
