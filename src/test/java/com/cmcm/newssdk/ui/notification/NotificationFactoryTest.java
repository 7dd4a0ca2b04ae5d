/*
 * Checks that a push payload given to NewsUISdk.INSTANCE.getNotificationModle posts a big-picture
 * notification whose image comes from a local HTTP server, and that a repeated push id is skipped.
 * It also checks that an unreachable image falls back to a default picture while a caller's
 * PendingIntent is kept, and that RecentPushFilter remembers only the latest thirty ids. Before
 * each test, setUp starts a server from ImageCacheManagerTest.serve that counts requests in hits
 * and sets the SDK context. Notifications are then read back through Robolectric's shadow of the
 * NotificationManager.
 */
package com.cmcm.newssdk.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManagerTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NotificationFactoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts requests the test server answers, so a test can prove an image was fetched only once.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // A new server is started before every test and stopped in tearDown.
        server = ImageCacheManagerTest.serve(hits);
        NewsSdk.INSTAMCE.setContext(app);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a payload whose image URL points at the local server's port, so the notification's
     * picture is fetched from it; the push id also feeds the content id and title.
     */
    private String push(String pushId) throws Exception {
        return new JSONObject().put("pushid", pushId).put("contentid", "c-" + pushId).put("action", "0x02")
                .put("title", "Title " + pushId).put("description", "Desc").put("light", "#00ff00,300,700")
                .put("image", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png").toString();
    }

    @Test
    public void pushShowsABigPictureNotificationOnceThenItsIdIsSkipped() throws Exception {
        String payload = push("p1");
        // A non-null result comes back at once while the notification is posted asynchronously,
        // hence the polling wait.
        assertNotNull(NewsUISdk.INSTANCE.getNotificationModle(payload));
        ImageCacheManagerTest.waitFor(() -> notifications.size() == 1);

        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Title p1", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Desc", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // An EXTRA_PICTURE in the extras shows that the big-picture style was used with the
        // fetched image.
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(NotificationFactory.IMAGE_STATE_LOADED, NotificationFactory.imageState);
        // The channel the notification was posted on must show lights.
        assertTrue(manager.getNotificationChannel(shown.getChannelId()).shouldShowLights());
        // The content intent opens NewsOnePageDetailActivity with ":from" set to 4 and the push id
        // carried in ":pushid".
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NewsOnePageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra(":from", 0));
        assertEquals("p1", open.getStringExtra(":pushid"));

        // The same payload again returns null, and posts nothing new. The server's request count
        // stays at 1, so the image is not fetched a second time.
        assertNull(NewsUISdk.INSTANCE.getNotificationModle(payload));
        assertEquals(1, notifications.size());
        assertEquals(1, hits.get());
    }

    @Test
    public void unreachableImageFallsBackToTheDefaultPictureWithTheHostIntent() throws Exception {
        // Stopping the server first makes the image fetch fail.
        server.stop(0);
        PendingIntent hostIntent = PendingIntent.getActivity(app, 0, new Intent("host.OPEN"), PendingIntent.FLAG_IMMUTABLE);
        // The overload taking a PendingIntent uses that exact object as the content intent, which
        // assertSame checks.
        assertNotNull(NewsUISdk.INSTANCE.getNotificationModle(push("p2"), hostIntent));
        ImageCacheManagerTest.waitFor(() -> notifications.size() == 1);
        assertEquals(NotificationFactory.IMAGE_STATE_DEFAULT, NotificationFactory.imageState);
        assertSame(hostIntent, notifications.getAllNotifications().get(0).contentIntent);
        // A payload that is not JSON returns null.
        assertNull(NewsUISdk.INSTANCE.getNotificationModle("not json"));
    }

    @Test
    public void onlyTheLatestThirtyPushIdsAreRemembered() {
        // Adds 31 ids, id0 through id30, one more than the thirty kept, so id0 is pushed out.
        for (int i = 0; i <= 30; i++) {
            RecentPushFilter.addPushId("id" + i);
        }
        assertFalse(RecentPushFilter.isExisted("id0"));
        assertTrue(RecentPushFilter.isExisted("id1"));
        // Lookup ignores surrounding spaces, since " id30 " matches id30.
        assertTrue(RecentPushFilter.isExisted(" id30 "));
    }
}
