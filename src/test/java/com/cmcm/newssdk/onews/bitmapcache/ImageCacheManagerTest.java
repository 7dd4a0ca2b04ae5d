/*
 * Tests ImageCacheManager and AsyncImageView against a local HTTP server that counts requests, so
 * a test can tell a network fetch from a memory-cache or disk-cache hit by whether the count
 * grows. setUp starts the server on a free port, binds the SDK to the Robolectric application, and
 * calls setVolleyMemCache(0) before any request is made. waitFor alternates real sleeps with
 * main-looper idling because responses are produced on background threads but delivered on the
 * main looper. png and serve are public and static so other tests in the package, such as
 * BitmapLoaderTest, reuse them.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.android.volley.toolbox.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheManagerTest {

    private HttpServer server;
    /**
     * Incremented on the server's own handler threads and read on the test thread, hence atomic.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private String base;
    private Application app;

    /** A small PNG, as an image server would send it. */
    public static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Pixels are left at their default; the tests check only the decoded dimensions, for
        // example a width of 8 from serve.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Serves an 8x6 PNG, cacheable for an hour, on 127.0.0.1. */
    public static HttpServer serve(AtomicInteger hits) throws Exception {
        byte[] image = png(8, 6);
        // Port 0 lets the system pick a free port, which setUp reads back from getAddress to build
        // the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // The max-age header makes the response cacheable, which the disk-cache check relies
            // on: without it the later request could go to the server and raise the hit count to
            // 2.
            exchange.getResponseHeaders().add("Cache-Control", "max-age=3600");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        });
        server.start();
        return server;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus 100 ms of looper time; the final assertion fails
        // the test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = serve(hits);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        NewsSdk.INSTAMCE.setContext(app).initNewsSdkParams();
        // the host's cache size (0: the default); it also rebuilds the process-wide queue for this test's app
        NewsUISdk.INSTANCE.setVolleyMemCache(0);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private static Bitmap shown(ImageView view) {
        // Returns null while the view shows nothing or a drawable that is not a bitmap.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private AsyncImageView newView() {
        AsyncImageView view = new AsyncImageView(app);
        // The view is never attached to a parent, so wrap-content params are given to it directly.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Test
    public void imageLoadsIntoViewAndComesBackFromMemoryAndDisk() throws Exception {
        String url = base + "/img.png";
        AsyncImageView first = newView();
        first.setImageUrl(url);
        waitFor(() -> shown(first) != null);
        assertEquals(8, shown(first).getWidth());
        // Exactly one request so far; that the count is still 1 at the end shows neither the
        // second view nor the disk read went to the network.
        assertEquals(1, hits.get());
        ImageCacheManager manager = ImageCacheManager.getInstance();
        assertTrue(manager.isCached(url));
        // The test expects the disk entry under the key 0: followed by the URL, in a path
        // containing news_v3.
        assertTrue(manager.getDiskCache().getFileForKey("0:" + url).getPath().contains("news_v3"));

        // memory: a second view gets the same bitmap at once, without a request
        AsyncImageView second = newView();
        second.setImageUrl(url);
        // No waitFor here: the memory hit is expected to be shown during setImageUrl itself, and
        // as the same bitmap object.
        assertSame(shown(first), shown(second));

        // disk: with a fresh host-given memory cache the bitmap is read from the disk cache
        NewsUISdk.INSTANCE.setVolleyImageCache(new BitmapLruCache(1 << 20));
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        manager.requestBitmap(url, new ImageLoader.ImageListener() {
            @Override public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) { loaded.set(response.getBitmap()); }
            @Override public void onErrorResponse(VolleyError error) { }
        });
        waitFor(() -> loaded.get() != null);
        assertEquals(1, hits.get());
        // The bitmap read from disk is then held in memory, so getCachedBitmap returns that same
        // object.
        assertSame(loaded.get(), manager.getCachedBitmap(url));
    }

    @Test
    public void prefetchFromAWorkerThreadIsReplayedOnTheMainThread() throws Exception {
        String url = base + "/prefetched.png";
        // prefetch is called from a thread other than the main one and is replayed on the main
        // looper, so nothing reaches the server until waitFor idles that looper.
        Thread worker = new Thread(() -> ImageCacheManager.getInstance().prefetch(url));
        worker.start();
        worker.join();
        // Zero hits after the worker has finished shows the request was only queued, not sent.
        assertEquals(0, hits.get());
        waitFor(() -> ImageCacheManager.getInstance().getCachedBitmap(url) != null);
        assertEquals(1, hits.get());
    }

    @Test
    public void unreachableImageOnlyHidesTheProgressBar() throws Exception {
        ImageView view = new ImageView(app);
        ProgressBar progress = new ProgressBar(app);
        // Stopping the server before the call makes the fetch fail to connect.
        server.stop(0);
        ImageCacheManager.getInstance().displayImage(view, base + "/img.png", progress);
        waitFor(() -> progress.getVisibility() == View.GONE);
        // After the failure the view keeps no drawable and nothing is cached; only the progress
        // bar is hidden.
        assertNull(view.getDrawable());
        assertNull(ImageCacheManager.getInstance().getCachedBitmap(base + "/img.png"));
    }
}
