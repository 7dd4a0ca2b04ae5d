/*
 * Plain holder that pairs a notification id with its built notification and the news item it came
 * from; it offers only setters.
 */
package com.cmcm.newssdk.ui.notification;

import android.app.Notification;

import com.cmcm.newssdk.onews.model.NewsItem;

public class NotificationHolder {
    private int notificationId;
    private Notification notification;
    private NewsItem model;

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setModel(NewsItem model) {
        this.model = model;
    }
}
