/*
 * Callback for a banner image download that draws the downloaded file into the given banner view
 * once the file is on disk. Failures and progress are ignored, leaving the view as it was.
 */
package us.renbenix.matrix.view.adv;

import android.graphics.Bitmap;

import java.io.File;

import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.matrix.model.util.BitmapLoader;
import us.renbenix.matrix.view.ImgeView.BannerImageView;

class ImageDownloadListener implements AdvDownLoadLisenter {

    final MobvistaAdvLoader owner;
    final BannerImageView imageView;

    ImageDownloadListener(MobvistaAdvLoader owner, BannerImageView view) {
        this.owner = owner;
        imageView = view;
    }

    @Override
    public void onLoadSuccess(String key, String localPath) {
        // The existence check skips decoding when the reported local path has no file.
        File pathFile = new File(localPath);
        if (pathFile.exists()) {
            Bitmap bmp = BitmapLoader.loadBitmap(owner.context, localPath);
            imageView.setImageBitmap(bmp);
        }
    }

    @Override
    public void onLoadFailed(String key, int code, String errmsg) {
    }

    @Override
    public void onLoadProgress(String key, int progress) {

    }
}
