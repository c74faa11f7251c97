/*
 * Checks the whole reminder path. Starting MainCategory schedules the alarm, and firing its
 * operation delivers the broadcast to AlarmNotificationReceiver. The single posted notification
 * must then carry the app name, the reminder text, auto-cancel and a tap action that opens
 * MainCategory.
 */
package com.alnorel.vaishali.drivingpractisetest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationReceiverTest {

    @Test
    public void dailyAlarmPostsReminderThatOpensHomeMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainCategory.class).setup();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Sending the scheduled operation delivers the broadcast as the alarm would; idling the
        // main looper lets onReceive run before the notifications are read.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        shadowOf(getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        // The receiver takes its title from R.string.app_name, so this also pins that string's
        // value.
        assertEquals("Driving Licence Practice Tests", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time for today's driving practice test",
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // getSavedIntent returns the Intent the PendingIntent was built from, so its component
        // tells which activity a tap opens.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainCategory.class.getName(), open.getComponent().getClassName());
    }
}
