// Stand-in for the share SDK's text helper: the share texts of Weibo and Twitter.
package us.renbenix.share;

import android.content.Context;

public class ShareTextUtil {

    private static String appName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getWeiboText(Context context) {
        return "#" + appName(context) + "#";
    }

    public static String getTwitterText(Context context) {
        return "Made with #" + appName(context);
    }
}
