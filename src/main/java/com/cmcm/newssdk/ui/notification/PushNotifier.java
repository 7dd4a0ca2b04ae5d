/*
 * Builds and posts a big-picture notification for one push message once its image load ends,
 * acting as the BitmapCallback for that load. The push JSON, title and tap intent are captured at
 * construction. onBitmap reads the description and two light settings from the JSON and picks
 * either the downloaded picture or the bundled default. It records which one was used in
 * NotificationFactory.imageState, then builds the notification, stores it in
 * NotificationFactory.notification and hands it to NotificationFactory.showNotification.
 */
package com.cmcm.newssdk.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.log.Logger;

import org.json.JSONObject;

final class PushNotifier implements BitmapCallback {

    /**
     * Push payload; optString yields an empty string for missing keys, so the description and
     * light values are never null.
     */
    final JSONObject object;
    final String title;
    final PendingIntent contentIntent;

    PushNotifier(JSONObject object, String title, PendingIntent contentIntent) {
        this.object = object;
        this.title = title;
        this.contentIntent = contentIntent;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        NotificationManager mNotificationManager = (NotificationManager) NewsSdk.INSTAMCE.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int smallIconId = NotificationFactory.getSmallIconId();
        String description = object.optString("description");
        String light = object.optString("light");
        String customedLight = object.optString("customed_light");

        // A null bitmap means the download failed or could not be decoded; if decoding the
        // fallback throws, imageState still becomes default and bitmap stays null for the style
        // below.
        try {
            if (bitmap != null) {
                NotificationFactory.imageState = NotificationFactory.IMAGE_STATE_LOADED;
            } else {
                // Download failed: fall back to the bundled default picture
                bitmap = BitmapFactory.decodeResource(NewsSdk.INSTAMCE.getAppContext().getResources(),
                        R.drawable.onews_sdk_item_big_default);
                NotificationFactory.imageState = NotificationFactory.IMAGE_STATE_DEFAULT;
            }
        } catch (Exception e) {
            NotificationFactory.imageState = NotificationFactory.IMAGE_STATE_DEFAULT;
            Logger.log("Error getting bitmap");
        }
        // Any failure while building or posting is logged and swallowed, so no notification
        // appears in that case.
        try {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(description);
            Bitmap largeIcon = BitmapFactory.decodeResource(NewsSdk.INSTAMCE.getAppContext().getResources(),
                    R.drawable.onews__logo_instanews);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(NewsSdk.INSTAMCE.getAppContext(), NotificationFactory.CHANNEL_ID).setSmallIcon(smallIconId)
                    .setLargeIcon(largeIcon).setContentTitle(title).setContentText(description).setContentIntent(contentIntent).setSound(soundUri)
                    .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setStyle(bigPictureStyle);
            // Both light values are applied in this order, the custom one after the plain one.
            NotificationFactory.applyLight(builder, light);
            NotificationFactory.applyLight(builder, customedLight);
            NotificationFactory.notification = builder.build();
            NotificationFactory.showNotification(NotificationFactory.notification);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("Error notificationManager notify");
        }
    }
}
