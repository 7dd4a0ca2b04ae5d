/*
 * Checks that BitmapLoader decodes a local image file off the calling thread and then answers a
 * repeat request for the same path from memory on the caller's own thread. The load helper turns
 * the callback API into a blocking call using a latch and records which thread ran the callback,
 * so each test can compare threads as well as bitmaps.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    /** Loads path through BitmapLoader and waits for the callback; returns {bitmap, thread}. */
    private static Object[] load(String path) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object[]> result = new AtomicReference<>();
        // The callback may run on another thread, so the result goes through an AtomicReference
        // and the latch orders that write before the read after await.
        BitmapLoader.getInstance().loadBitmap(path, (bitmap, url) -> {
            assertEquals(path, url);
            result.set(new Object[] { bitmap, Thread.currentThread() });
            done.countDown();
        });
        // Fails instead of hanging if no callback arrives within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void localFileIsDecodedOnAWorkerThenServedFromMemory() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.png");
        Files.write(file.toPath(), ImageCacheManagerTest.png(5, 4));
        String path = file.getAbsolutePath();

        Object[] miss = load(path);
        Bitmap bitmap = (Bitmap) miss[0];
        assertNotNull(bitmap);
        assertEquals(5, bitmap.getWidth());
        assertTrue(miss[1] != Thread.currentThread());

        // With the file deleted, only the memory copy can answer the second load, and it is
        // expected to do so synchronously on the test thread with the very same bitmap object.
        file.delete();
        Object[] hit = load(path);
        assertSame(bitmap, hit[0]);
        assertSame(Thread.currentThread(), hit[1]);
    }
}
