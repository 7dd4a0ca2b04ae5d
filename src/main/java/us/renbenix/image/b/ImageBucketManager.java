/*
 * Builds an in-memory view of the device's MediaStore images, grouped into buckets (folders).
 * reload queries one row per bucket with its image count and clears two caches. The images of a
 * bucket are then read either by getImages, which copies or queries, or by loadImages. loadImages
 * delivers to a LoadCallback on the calling thread for small buckets and through LoadImagesTask on
 * a single background thread otherwise. Each image row is merged with its thumbnail record from a
 * lazily filled map keyed by image id. All queries use the application context's ContentResolver
 * and swallow exceptions, returning whatever was read before the failure.
 */
package us.renbenix.image.b;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.matrix.model.application.MyApplication;

public class ImageBucketManager {

    private static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Columns 1 and 2 of the bucket query: BUCKET_GROUP_BY groups by these positions, and
     * loadBuckets reads them as indexes 0 and 1.
     */
    private static final String[] BUCKET_PROJECTION = new String[]{
            Images.Media.BUCKET_ID,
            Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * queryImages reads indexes 0 to 3 of this array by position, so reordering it changes which
     * field gets which column.
     */
    private static final String[] IMAGE_PROJECTION = new String[]{
            Images.Media._ID,
            Images.Media.BUCKET_ID,
            Images.Media.DATA,
            Images.Media.ORIENTATION,
            Images.Media.DATE_TAKEN
    };

    private static final String[] THUMB_PROJECTION = new String[]{
            Images.Thumbnails._ID,
            Images.Thumbnails.IMAGE_ID,
            Images.Thumbnails.DATA
    };

    /**
     * Used with BUCKET_GROUP_BY, which is passed as the selection: the provider wraps a selection
     * in parentheses, giving WHERE (1) GROUP BY 1,(2), so rows collapse to one per bucket and this
     * MAX orders buckets by their newest photo, latest first.
     */
    private static final String BUCKET_ORDER = "MAX(" + Images.Media.DATE_TAKEN
            + ") DESC";

    // 在selection中插入GROUP BY，使每个bucket只返回一行
    private static final String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
    /**
     * Buckets with fewer images than this load on the caller's thread in loadImages; for example,
     * a bucket of 249 images loads inline, while one of 250 goes to LoadImagesTask.
     */
    private static final int SYNC_LOAD_LIMIT = 250;
    /**
     * Created lazily by getInstance, so all callers share one manager and its caches.
     */
    private static ImageBucketManager instance;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_LOADING = 1;

    /**
     * Private so that instances come only from getInstance.
     */
    private ImageBucketManager() {
    }

    /**
     * Merges query rows with thumbnail records. When the map holds an entry for the image id, that
     * same object is updated in place and returned, keeping its thumbId and thumbPath. Otherwise a
     * new item with null thumbnail fields is used. The result follows the order of items, and an
     * empty items list gives an empty list.
     */
    ArrayList<ImageItem> buildItems(ArrayList<MediaItem> items, HashMap<Integer, ImageItem> map) {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        for (MediaItem image : items) {
            ImageItem imageItem = map.get(image.id);
            if (imageItem == null) {
                imageItem = new ImageItem();
            }
            imageItem.path = image.path;
            imageItem.bucketId = image.bucketId;
            imageItem.orientation = image.orientation;
            imageItem.imageId = image.id;
            list.add(imageItem);
        }
        return list;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ImageBucketManager getInstance() {
        if (instance == null) {
            instance = new ImageBucketManager();
        }
        return instance;
    }

    /**
     * 查询所有的bucket
     *
     * @return
     */
    private ArrayList<Bucket> loadBuckets() {
        ArrayList<Bucket> buckets = new ArrayList<Bucket>();
        Cursor cursor = null;
        try {
            cursor = MyApplication.getContext().getContentResolver().query(IMAGE_URI, BUCKET_PROJECTION, BUCKET_GROUP_BY, null, BUCKET_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(1);
                    // Rows with a null or empty name, or with the name camera_icon, are dropped.
                    if (!TextUtils.isEmpty(name) && !name.equals("camera_icon")) {
                        Bucket bucket = new Bucket();
                        // The id is read as an int and turned into text, e.g. 12345 becomes
                        // "12345"; findBucket and the image queries compare against this text.
                        bucket.bucketId = String.valueOf(cursor.getInt(0));
                        bucket.name = name;
                        // Runs one extra count query per bucket, so a reload costs one query plus
                        // one per bucket.
                        bucket.imageCount = countImagesInBucket(bucket.bucketId);
                        buckets.add(bucket);
                    }
                }
            }
        } catch (Exception e) {
            // On failure, the buckets read so far are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return buckets;
    }

    /**
     * Reads only the file header, through inJustDecodeBounds, so no pixel memory is allocated. A
     * file counts as decodable when both reported dimensions are positive. A null or empty path,
     * or any exception, yields false.
     */
    public static boolean isDecodable(String path) {
        boolean decodable = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                decodable = options.outWidth > 0 && options.outHeight > 0;
            } catch (Exception e) {
                decodable = false;
            }
        }
        return decodable;
    }

    /**
     * Counts a bucket's images by querying only _ID and taking the cursor's row count; returns 0
     * when the cursor is null or the query throws.
     */
    private int countImagesInBucket(String bucketId) {
        Cursor cursor = null;
        int count = 0;
        try {
            Uri uri = Images.Media.EXTERNAL_CONTENT_URI;
            Uri queryUri = uri.buildUpon().build();
            cursor = MyApplication.getContext().getContentResolver().query(queryUri, new String[]{Images.Media._ID}, Images.Media.BUCKET_ID + " = ?", new String[]{bucketId}, null);
            if (cursor != null) {
                count = cursor.getCount();
                // Closed here on success; the finally block closes it only if this line was not
                // reached.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;

    }

    /**
     * Image lists keyed by bucket id: filled by loadImages and LoadImagesTask, read by getImages
     * and loadImages, emptied by reload. loadImages hands out these same list objects.
     */
    HashMap<String, ArrayList<ImageItem>> imageCache = new HashMap<String, ArrayList<ImageItem>>();

    /**
     * Thumbnail records keyed by image id; buildItems mutates and returns these objects, so image
     * fields set there stay on the entries until reload clears the map.
     */
    private HashMap<Integer, ImageItem> thumbnailMap = new HashMap<Integer, ImageItem>();

    /**
     * 查询所有的缩略图
     *
     * @return
     */
    final HashMap<Integer, ImageItem> getThumbnails() {
        // A non-empty map is reused as is; an empty one, including one left empty by a query that
        // found no thumbnails, triggers a new query.
        if (!thumbnailMap.isEmpty()) {
            return thumbnailMap;
        }
        Cursor cursor = null;
        try {
            cursor = MyApplication.getContext().getContentResolver()
                    .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMB_PROJECTION, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageItem image = new ImageItem();
                    image.thumbId = cursor.getString(0);
                    image.imageId = cursor.getInt(1);
                    image.thumbPath = cursor.getString(2);
                    // When several thumbnails name the same image id, the last row read replaces
                    // the earlier ones.
                    thumbnailMap.put(image.imageId, image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return thumbnailMap;
    }

    /**
     * 查询bucket中所有的image，可能是比较耗时的过程
     *
     * @param bucketId
     * @return
     */
    public ArrayList<MediaItem> queryImages(String bucketId) {
        // Rows come newest first by DATE_TAKEN; on a null cursor or an exception, the list read so
        // far is returned.
        ArrayList<MediaItem> images = new ArrayList<MediaItem>();
        Cursor cursor = null;
        try {
            Uri uri = Images.Media.EXTERNAL_CONTENT_URI;
            Uri queryUri = uri.buildUpon().build();
            cursor = MyApplication.getContext().getContentResolver().query(queryUri, IMAGE_PROJECTION, Images.Media.BUCKET_ID + " = ?", new String[]{bucketId}, Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MediaItem image = new MediaItem();
                    image.id = cursor.getInt(0);
                    image.bucketId = cursor.getString(1);
                    image.path = cursor.getString(2);
                    image.orientation = cursor.getInt(3);
                    images.add(image);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return images;
    }

    /**
     * 通过bucketId查找对应的bucket，全在内存中查找
     *
     * @param bucketId
     * @return 找到的bucket，没有则为null
     */
    public Bucket findBucket(String bucketId) {
        // buckets stays null until reload runs, and every lookup returns null until then.
        if (buckets != null) {
            for (Bucket bucket : buckets) {
                if (bucket.bucketId.equals(bucketId)) {
                    return bucket;
                }
            }
        }
        return null;
    }

    /**
     * 重新装载所有的bucket，并清空image与thumbnail缓存
     */
    public void reload() {
        // Buckets are replaced before the caches are cleared; afterwards, the next image request
        // for any bucket queries MediaStore again and rebuilds the thumbnail map.
        this.buckets = loadBuckets();
        imageCache.clear();
        thumbnailMap.clear();
    }

    private ArrayList<Bucket> buckets;

    /**
     * Returns the internal list itself, or null before the first reload.
     */
    public ArrayList<Bucket> getBuckets() {
        return buckets;
    }


    /**
     * Always returns a new list the caller may change: an empty one for a null or empty id, a copy
     * of the cached list, or a freshly queried list, which is not added to imageCache.
     */
    public ArrayList<ImageItem> getImages(String bucketId) {
        ArrayList<ImageItem> result;
        if (TextUtils.isEmpty(bucketId)) {
            result = new ArrayList<ImageItem>();
        } else if (imageCache.containsKey(bucketId)) {
            result = new ArrayList<ImageItem>();
            result.addAll(imageCache.get(bucketId));
        } else {
            ArrayList<MediaItem> images = queryImages(bucketId);
            HashMap<Integer, ImageItem> map = getThumbnails();
            result = new ArrayList<ImageItem>();
            result.addAll(buildItems(images, map));
        }
        return result;
    }

    /**
     * Does nothing when the listener is null. For an empty id or a cached bucket, onLoaded is
     * called at once with an empty list or the cached list. A bucket known from the last reload
     * with fewer than SYNC_LOAD_LIMIT images is queried, cached and delivered on the calling
     * thread with only onLoaded. An unknown or larger bucket goes to LoadImagesTask, which calls
     * onStart, then onClear and onLoaded.
     */
    public void loadImages(String bucketId, LoadCallback listener) {
        if (listener != null) {
            if (TextUtils.isEmpty(bucketId)) {
                listener.onLoaded(new ArrayList<ImageItem>());
            } else if (imageCache.containsKey(bucketId)) {
                listener.onLoaded(imageCache.get(bucketId));
            } else {
                Bucket bucket = findBucket(bucketId);
                if (bucket != null && bucket.imageCount < SYNC_LOAD_LIMIT) {
                    ArrayList<MediaItem> images = queryImages(bucketId);
                    HashMap<Integer, ImageItem> map = getThumbnails();
                    ArrayList<ImageItem> result = buildItems(images, map);
                    imageCache.put(bucketId, result);
                    listener.onLoaded(result);
                } else {
                    if (executor == null) {
                        // Created on first need; a single-thread executor runs queued tasks one at
                        // a time in submission order.
                        executor = Executors.newSingleThreadExecutor();
                    }
                    new LoadImagesTask(this, listener, bucketId).executeOnExecutor(executor);
                }
            }
        }
    }

    private ExecutorService executor;

}
