/*
 * Tests how ImageBucketManager groups scanned images into folder buckets, orders them by recency
 * and loads a bucket's images. pictures() writes fixture files with fixed modification times and
 * scans them into a Robolectric MediaProvider. It is public static so EditResultActivityTest can
 * reuse the same fixture. Bucket ids are recomputed in id() from the folder path, so tests can
 * look buckets up without reading them from the manager.
 */
package us.renbenix.image.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageBucketManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    /** Trip (a.jpg, newest b.jpg), Pets (c.png), a text file; registers the media provider over them. */
    public static MediaProvider pictures(File root) throws IOException {
        // Times 1000, 3000 and 2000 ms make b.jpg the newest, so Trip (newest 3000) ranks before
        // Pets (2000); notes.txt is not an image, leaving two buckets.
        picture(new File(root, "Trip/a.jpg"), 1000);
        picture(new File(root, "Trip/b.jpg"), 3000);
        picture(new File(root, "Pets/c.png"), 2000);
        new File(root, "notes.txt").createNewFile();
        // Registers the provider under the "media" authority so MediaStore queries reach it.
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        provider.scan(root);
        return provider;
    }

    public static void picture(File file, long time) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every fixture holds JPEG data, even c.png; the extension does not change the bytes
            // written.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after writing, since writing the file updates its modification time.
        file.setLastModified(time);
    }

    @Before
    public void setUp() throws IOException {
        root = tmp.newFolder("pics");
        pictures(root);
    }

    /**
     * Lowercases the folder path and uses String.hashCode as a decimal string; the test relies on
     * this matching the manager's bucket ids.
     */
    private static String id(File folder) {
        return String.valueOf(folder.getPath().toLowerCase().hashCode());
    }

    @Test
    public void bucketsComeNewestFirstWithTheirImagesNewestFirst() {
        ImageBucketManager manager = ImageBucketManager.getInstance();
        manager.reload();
        List<Bucket> buckets = manager.getBuckets();
        assertEquals(2, buckets.size());
        assertEquals("Trip", buckets.get(0).name);
        assertEquals(2, buckets.get(0).imageCount);
        assertEquals("Pets", buckets.get(1).name);
        assertEquals(buckets.get(1), manager.findBucket(id(new File(root, "Pets"))));
        // An id matching no bucket returns null rather than throwing.
        assertNull(manager.findBucket("42"));

        ArrayList<ImageItem> trip = manager.getImages(id(new File(root, "Trip")));
        assertEquals(new File(root, "Trip/b.jpg").getPath(), trip.get(0).path);
        assertEquals(new File(root, "Trip/a.jpg").getPath(), trip.get(1).path);
        // No thumbnails exist for the fixtures, so thumbPath stays null.
        assertNull(trip.get(0).thumbPath);
        // An empty id yields an empty list, not null; isDecodable rejects null and empty paths.
        assertTrue(manager.getImages("").isEmpty());
        assertFalse(ImageBucketManager.isDecodable(null));
        assertFalse(ImageBucketManager.isDecodable(""));
    }

    @Test
    public void loadImagesIsSynchronousForKnownBucketsAndAsyncOtherwise() {
        ImageBucketManager manager = ImageBucketManager.getInstance();
        manager.reload();
        final List<String> calls = new ArrayList<>();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onLoaded(ArrayList<ImageItem> images) {
                calls.add("loaded " + images.size());
            }

            @Override
            public void onClear() {
                calls.add("clear");
            }
        };
        // A listed bucket answers synchronously with onLoaded only, without onStart.
        manager.loadImages(id(new File(root, "Pets")), callback);
        assertEquals("[loaded 1]", calls.toString());

        // a bucket id that reload has not listed goes through the background task
        calls.clear();
        // Appending "0" yields an id no bucket has; the loop idles the main looper for up to 5 s
        // until start, clear and an empty load arrive in that order.
        manager.loadImages(id(new File(root, "Trip")) + "0", callback);
        long end = System.currentTimeMillis() + 5000;
        while (calls.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[start, clear, loaded 0]", calls.toString());
    }
}
