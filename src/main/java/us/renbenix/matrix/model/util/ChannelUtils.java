/*
 * Reads the channel tag from this app's own application meta-data through the package manager; a
 * package name it cannot find throws.
 */
package us.renbenix.matrix.model.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /** The distribution channel: the meta-data "CHANNEL" of the app's manifest (null when absent). */
    public static String getChannel(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // metaData is null when the manifest has no meta-data entries at all, so that case is
        // checked before the key is read.
        return info.metaData == null ? null : info.metaData.getString("CHANNEL");
    }
}
