/*
 * Posts debug notifications on a fixed channel, and only while the static debugEnabled flag is
 * set. On Android O and later it creates that channel on first use, before notifying, because a
 * notification posted to a missing channel is not shown.
 */
package com.seltetro.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {

    /**
     * Starts as false, so showDebugNotification does nothing until this flag is turned on.
     */
    private static boolean debugEnabled = false;

    public static void showDebugNotification(Context context, int id, String title, String message) {
        if (debugEnabled) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "SeltetroNotifications");
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setSmallIcon(R.drawable.ic_seltetro_debug_notification);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            Notification n = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = notificationManager.getNotificationChannel("SeltetroNotifications");
                    if (channel == null) {
                        channel = new NotificationChannel("SeltetroNotifications", "Seltetro Events", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                }
                // Posting with an id that is already in use replaces the earlier notification
                // instead of adding a second one.
                notificationManager.notify(id, n);
            }
        }
    }
}
