/*
 * Builds and posts one notification per call from the given icon and texts, always under the
 * instance's id, so a later call replaces the earlier notification.
 */
package com.iw.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts status-bar notifications under one id; a tap starts the given intent in a new task.
 */
public class NotificationAdmain {
    private static final String CHANNEL = "iw";
    private final Context context;
    private final int notifyId;

    public NotificationAdmain(Context context, int notifyId) {
        this.context = context;
        this.notifyId = notifyId;
    }

    public void normal_notification(Intent target, int smallIconRes, String ticker, String title, String content) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // notifyId is also the request code; FLAG_UPDATE_CURRENT refreshes the extras of a pending
        // intent already held under it, so a tap opens the latest target.
        PendingIntent pi = PendingIntent.getActivity(context, notifyId, target,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context);
        // Channels exist from API 26 on; creating an existing channel again is allowed, so this
        // can run on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL);
        }
        builder.setSmallIcon(smallIconRes).setTicker(ticker).setContentTitle(title).setContentText(content)
                .setContentIntent(pi).setAutoCancel(true);
        nm.notify(notifyId, builder.build());
    }
}
