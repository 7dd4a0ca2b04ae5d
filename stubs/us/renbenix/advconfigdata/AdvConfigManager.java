// Stand-in for the ad-configuration SDK (its server client). It holds no item until putItem is called.
package us.renbenix.advconfigdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.model.application.MyApplication;

public class AdvConfigManager {

    private static final AdvConfigManager INSTANCE = new AdvConfigManager();

    private final Map<String, AdvItem> items = new HashMap<>();

    private final ImageDownloader imageDownloader = new ImageDownloader();

    public static AdvConfigManager getInstance() {
        return INSTANCE;
    }

    /** Stores an item under its guid (null removes it); the configuration the server would send. */
    public synchronized void putItem(String guid, AdvItem item) {
        if (item == null) {
            items.remove(guid);
        } else {
            items.put(guid, item);
        }
    }

    public synchronized AdvItem getItem(String guid) {
        return items.get(guid);
    }

    public AdvItem getItemHightPrioritys(String guid) {
        return getItem(guid);
    }

    /** The item of guid when its image is downloaded, else null. */
    public AdvItem loadDownloadedImage(String guid) {
        return loadDownloadedImage(getItem(guid));
    }

    public AdvItem loadDownloadedImage(AdvItem item) {
        if (item == null || TextUtils.isEmpty(item.downloadedFilePath) || !new File(item.downloadedFilePath).isFile()) {
            return null;
        }
        return item;
    }

    /** Downloads url into the image cache on a worker thread; the listener (may be null) hears on the main thread. */
    public void loadImage(final String url, final AdvDownLoadLisenter listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = imageDownloader.getDownloadedImageCachePath(MyApplication.getContext(), url);
                String error = null;
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(path)) {
                    in.transferTo(out);
                } catch (Exception e) {
                    new File(path).delete();
                    error = String.valueOf(e);
                }
                if (listener == null) {
                    return;
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onLoadSuccess(url, path);
                        } else {
                            listener.onLoadFailed(url, -1, failure);
                        }
                    }
                });
            }
        }).start();
    }

    public ImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    public static class ImageDownloader {
        /** Where the image of url is (or will be) cached. */
        public String getDownloadedImageCachePath(Context context, String url) {
            File dir = new File(context.getCacheDir(), "adv");
            dir.mkdirs();
            return new File(dir, Integer.toHexString(url.hashCode())).getPath();
        }
    }
}
