/*
 * Runs when the daily alarm fires: it makes sure the reminder channel exists, builds a tap action
 * that opens MainCategory, and posts one auto-cancelling notification on that channel. The channel
 * is created on every broadcast because it must exist before a notification that names it can be
 * posted.
 */
package com.alnorel.vaishali.drivingpractisetest;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives MainCategory's daily alarm and posts the practice reminder, which opens MainCategory.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    /**
     * The channel and the builder share this ID; on Android 8 and later, a notification whose
     * channel was never created is not shown.
     */
    static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily reminder",
                NotificationManager.IMPORTANCE_DEFAULT));

        Intent open = new Intent(context, MainCategory.class);
        // NEW_TASK is set because the activity is started from the notification, outside any
        // existing task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Time for today's driving practice test")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The fixed ID 0 makes each day's reminder replace the previous one instead of stacking.
        manager.notify(0, notification);
    }
}
