/*
 * Builds and posts push notifications. create parses the JSON payload, drops a push id already
 * seen and records the new one, and makes a news item from the payload. It then starts fetching
 * the item's image in the background with a PushNotifier, and returns a holder with the id and
 * item at once. showNotification posts under the static notificationId left by the latest create,
 * so a notification must be shown before the next create runs. applyLight and getSmallIconId are
 * helpers for building the notification.
 */
package com.cmcm.newssdk.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a push payload into a big-picture notification, once per push id. The payload is the JSON
 * text of a news item plus "pushid", "description", "light" and "customed_light"; its "image" is
 * the picture.
 */
public class NotificationFactory {

    public static final int IMAGE_STATE_DEFAULT = 0;
    public static final int IMAGE_STATE_LOADED = 1;
    static final String CHANNEL_ID = "onews_push";

    public static int imageState = IMAGE_STATE_DEFAULT;
    public static Notification notification;
    /**
     * Shared by create, openNewsIntent and showNotification; each create overwrites it.
     */
    private static int notificationId;

    public static NotificationHolder create(String data) {
        return create(data, null);
    }

    /**
     * Returns null when the payload is not JSON or its push id was seen before. Without an intent,
     * a tap opens the news item in the detail page.
     */
    public static NotificationHolder create(String data, PendingIntent contentIntent) {
        JSONObject object;
        try {
            // A payload that is not JSON is logged and gives null; it is not recorded as seen.
            object = new JSONObject(data);
        } catch (JSONException e) {
            Logger.log("Bad push data: " + data);
            return null;
        }
        String pushId = object.optString("pushid");
        if (RecentPushFilter.isExisted(pushId)) {
            return null;
        }
        // Recorded before the item is built, so a payload that fails later is still not shown
        // twice.
        RecentPushFilter.addPushId(pushId);
        NewsItem news = NewsItem.fromJson(object);
        // The push id's hash is the notification id, so a later notification with the same id
        // replaces this one.
        notificationId = pushId.hashCode();
        if (contentIntent == null) {
            // A caller-supplied intent is used as it is; otherwise one is made that opens the
            // item, and it can be null.
            contentIntent = openNewsIntent(news, pushId);
        }
        // The image loads in the background, so the returned holder does not contain the
        // notification itself.
        new UrlBitmapTask(new PushNotifier(object, news.getTitle(), contentIntent)).execute(news.getImage());

        NotificationHolder holder = new NotificationHolder();
        holder.setNotificationId(notificationId);
        holder.setModel(news);
        return holder;
    }

    private static PendingIntent openNewsIntent(NewsItem news, String pushId) {
        Context context = NewsSdk.INSTAMCE.getAppContext();
        Intent intent = NewsUISdk.INSTANCE.getOpenNewsIntent(context,
                ONewsScenario.fromCategory(news.getCategory()), news, null, null);
        if (intent == null) {
            return null;
        }
        // The detail page reports a launch from source 4 as a push open of ":pushid".
        intent.putExtra(":from", 4);
        intent.putExtra(":pushid", pushId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the notification id as request code gives different pushes separate
        // PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        return PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The host app's icon, or the news logo when the app has none.
     */
    public static int getSmallIconId() {
        int icon = NewsSdk.INSTAMCE.getAppContext().getApplicationInfo().icon;
        // An application icon of 0 means the app declares none.
        return icon != 0 ? icon : R.drawable.onews__logo_instanews;
    }

    /**
     * light is "#RRGGBB" or "#RRGGBB,onMs,offMs" (1000 ms each by default); an empty value leaves
     * the builder as it is. Below API 26 only: later the channel's light is used.
     */
    public static void applyLight(NotificationCompat.Builder builder, String light) {
        if (TextUtils.isEmpty(light)) {
            return;
        }
        // Example: "#FF0000,500,1500" gives 500 ms on and 1500 ms off; "#FF0000" or "#FF0000,500"
        // has fewer than three parts and gives 1000 ms each.
        String[] parts = light.split(",");
        int on = parts.length > 2 ? Integer.parseInt(parts[1].trim()) : 1000;
        int off = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 1000;
        // Color.parseColor throws IllegalArgumentException for a bad colour, and Integer.parseInt
        // throws NumberFormatException for bad times; neither is caught here.
        builder.setLights(Color.parseColor(parts[0].trim()), on, off);
        // The default light would override the colour.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
    }

    public static void showNotification(Notification notification) {
        Context context = NewsSdk.INSTAMCE.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 sound, light and vibration belong to the channel (DEFAULT_ALL before).
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.onews_push_channel), NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists keeps the user's settings, so these flags
            // only take effect the first time.
            channel.enableLights(true);
            channel.enableVibration(true);
            manager.createNotificationChannel(channel);
        }
        // Posts under the id set by the latest create, not one taken from this notification.
        manager.notify(notificationId, notification);
    }
}
