/*
 * Loads one bucket's images off the calling thread for ImageBucketManager.loadImages. onStart is
 * called before the work begins. The background step queries the images, merges the thumbnails and
 * stores the list in the manager's imageCache. Then onClear and onLoaded are called on the main
 * thread with the result.
 */
package us.renbenix.image.b;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<ImageItem>> {

    final ImageBucketManager manager;
    final LoadCallback listener;
    final String bucketId;

    LoadImagesTask(ImageBucketManager imageBucketManager, LoadCallback listener, String bucketId) {
        this.manager = imageBucketManager;
        this.listener = listener;
        this.bucketId = bucketId;
    }

    protected ArrayList<ImageItem> loadItems(Void... params) {
        ArrayList<MediaItem> images = manager.queryImages(bucketId);
        HashMap<Integer, ImageItem> map = manager.getThumbnails();
        ArrayList<ImageItem> result = manager.buildItems(images, map);
        if (result != null) {
            manager.imageCache.put(bucketId, result);
        }
        return result;
    }

    /**
     * Runs on the main thread through onPostExecute; onClear always precedes onLoaded.
     */
    protected void deliverResult(ArrayList<ImageItem> result) {
        listener.onClear();
        listener.onLoaded(result);
    }

    @Override
    protected ArrayList<ImageItem> doInBackground(Void... params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(ArrayList<ImageItem> imageItems) {
        deliverResult(imageItems);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }
}
