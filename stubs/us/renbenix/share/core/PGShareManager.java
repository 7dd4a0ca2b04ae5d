// Stand-in for the share SDK: sites that take a plain ACTION_SEND (Facebook, Instagram, Twitter) and intentShare
// send it for real; the sites that need their own SDK (QQ, QZone, WeChat, Weibo) report an error.
package us.renbenix.share.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class PGShareManager {

    private static final PGShareManager INSTANCE = new PGShareManager();

    public static PGShareManager getInstance() {
        return INSTANCE;
    }

    public void siteShare(Context context, ShareSite site, PGShareInfo info, PGShareListener listener) {
        String pkg;
        switch (site) {
            case FACEBOOK:
                pkg = "com.facebook.katana";
                break;
            case INSTAGRAM:
                pkg = "com.instagram.android";
                break;
            case TWITTER:
                pkg = "com.twitter.android";
                break;
            default:
                listener.onShareError(site, new UnsupportedOperationException(site + " needs its own SDK"));
                return;
        }
        send(context, site, buildIntent(info).setPackage(pkg), listener);
    }

    public void intentShare(Context context, String pkg, String activityClass, PGShareInfo info, PGShareListener listener) {
        send(context, null, buildIntent(info).setClassName(pkg, activityClass), listener);
    }

    private static Intent buildIntent(PGShareInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(info.getImageUri())) {
            String uri = info.getImageUri();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri.contains("://") ? Uri.parse(uri) : Uri.fromFile(new File(uri)));
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(info.getText())) {
            intent.putExtra(Intent.EXTRA_TEXT, info.getText());
        }
        return intent;
    }

    private static void send(Context context, ShareSite site, Intent intent, PGShareListener listener) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            listener.onShareComplete(site, true);
        } catch (ActivityNotFoundException e) {
            listener.onShareError(site, e);
        }
    }
}
