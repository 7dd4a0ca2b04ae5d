/*
 * Shares a title, link and optional local image through ACTION_SEND. The share goes straight to
 * one named package, or through a system chooser when that package has no launch intent. The
 * result is true only when an explicit share intent to the named package was started. The chooser
 * path, a missing matching activity, null arguments and any exception all return false. Activities
 * are started through ActivityUtils.startActivitySafely.
 */
package com.cmcm.newssdk.util.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.util.ActivityUtils;
import com.cmcm.newssdk.util.FileUtils;
import com.cmcm.newssdk.util.ResourceUtils;

import java.io.File;
import java.util.List;

public class ShareUtils {
    /**
     * Package names that callers can pass as packageName.
     */
    public static String whatsappPackage = "com.whatsapp";
    public static String hikePackage = "com.bsb.hike";
    public static String facebookPackage = "com.facebook.katana";
    public static String twitterPackage = "com.twitter.android";
    public static String googlePlusPackage = "com.google.android.apps.plus";

    public static boolean shareToApp(Context context,String packageName,String title,String url,String imagePath) {
        if (null == context || null == packageName) {
            return false;
        }
        File file = FileUtils.getExistingFile(imagePath);
        try {
            // An image is attached only when FileUtils finds an existing file at imagePath; this
            // also picks the MIME type used to find receivers.
            boolean hasImage = null != file;
            PackageManager pm = context.getPackageManager();
            // A null launch intent sends control to the chooser branch.
            Intent packageIntent = pm.getLaunchIntentForPackage(packageName);
            if (packageIntent != null) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                if (hasImage) {
                    intent.setType("image/*");
                } else {
                    intent.setType("text/plain");
                }
                
                // Only activities that accept this MIME type with the default category are
                // considered. A package that handles text but not images therefore returns false
                // when an image is present.
                List<ResolveInfo> resInfos = pm.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                ResolveInfo resolveInfo = null;
                for (ResolveInfo info : resInfos) {
                    // Package names are matched ignoring case, and the first match wins.
                    if (info.activityInfo.packageName
                            .equalsIgnoreCase(packageName)) {
                        resolveInfo = info;
                        break;
                    }
                }
                
                if (null != resolveInfo) {
                    // An explicit component skips any chooser and delivers the share to that
                    // activity directly.
                    final ComponentName component = new ComponentName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                    intent.setComponent(component);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                    );
                    if (hasImage) {
                        // The stream is a raw file URI built from imagePath.
                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("file://" + imagePath));
                    }
                    ActivityUtils.startActivitySafely(context, intent);
                } else {
                    return false;
                }

            } else {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                // The no-history flag is set only below Android M.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                }
                String chooserTitle = ResourceUtils.getString(context, R.string.onews_sdk_share_title);
                try {
                  Intent chooser = Intent.createChooser(intent, chooserTitle);
                  chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  ActivityUtils.startActivitySafely(context, chooser);
                } catch (android.content.ActivityNotFoundException ex) {
                  ex.printStackTrace();
                }
                // The chooser path reports false even when the chooser was shown.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
