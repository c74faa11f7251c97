/*
 * Checks the home menu as started from the launcher intent. It covers the tiles' labels and the
 * screens they open, the back-button path through the interstitial ad and the exit dialog, the
 * capped rating counter, and the repeating 14:45 reminder alarm. startFromLauncher, shared by
 * every test, also proves that the manifest makes MainCategory the launcher activity.
 */
package com.alnorel.vaishali.drivingpractisetest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryTest {

    /**
     * Tile ids in menu order; the label and screen arrays in the tests are indexed the same way.
     */
    private static final int[] TILES = {R.id.question_bank, R.id.question_bank1, R.id.test, R.id.driving_tips,
            R.id.promo, R.id.signs, R.id.signs_info, R.id.rules};

    private final Context context = RuntimeEnvironment.getApplication();

    private MainCategory startFromLauncher() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainCategory.class.getName(), launch.getComponent().getClassName());
        MainCategory home = Robolectric.buildActivity(MainCategory.class, launch).setup().get();
        // Idling lets any work posted during start-up finish before the test inspects the activity
        // or the alarm.
        shadowOf(getMainLooper()).idle();
        return home;
    }

    @Test
    public void launcherOpensHomeMenuWithItsWords() {
        MainCategory home = startFromLauncher();
        String[] words = {"Question Bank", "Advices & Warnings", "Practice Test", "Driving Tips",
                "Gifts & Offers", "Road Signs", "Informatory Signs", "Traffic Rules"};
        for (int i = 0; i < TILES.length; i++) {
            LinearLayout tile = home.findViewById(TILES[i]);
            assertEquals(words[i], ((TextView) tile.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void tilesStartTheirScreens() {
        MainCategory home = startFromLauncher();
        Class<?>[] screens = {QuestionBank.class, QuestionBank1.class, MainActivity.class, DrivingTips.class,
                GiftsAndOffers.class, RoadSigns.class, InformatorySigns.class, TrafficSafetyRules.class};
        for (int i = 0; i < TILES.length; i++) {
            home.findViewById(TILES[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the practice test gets an extra: key 0, so MainActivity starts at row _id 1.
            if (screens[i] == MainActivity.class) {
                assertEquals(0, started.getIntExtra("key", -1));
            }
        }
    }

    @Test
    public void backWithAdsShowsInterstitialThenExitDialogWhoseYesCloses() {
        MainCategory home = startFromLauncher();
        // With no payment preference stored, an interstitial is ready once the home menu has
        // started.
        assertNotNull(home.mInterstitialAd);

        home.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // The first back press shows the interstitial and clears the field, and the exit dialog is
        // up afterwards.
        assertNull(home.mInterstitialAd);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You really want to Exit?", shadowOf(dialog).getMessage().toString());

        // Yes in the exit dialog finishes the home activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWithoutAdsOpensExitDialogWhoseNoStays() {
        // onStart sets exitno to 2 when "check" is false, so the first press goes to the dialog.
        context.getSharedPreferences("payment", Context.MODE_PRIVATE).edit().putBoolean("check", false).commit();
        MainCategory home = startFromLauncher();
        assertNull(home.mInterstitialAd);

        home.onBackPressed();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // No dismisses the dialog and leaves the home activity running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void rateSharedprefStepsUpToThree() {
        MainCategory home = startFromLauncher();
        // Each call raises MyPref's key by one from 0 until it reaches 3, where it stays: 1, 2, 3,
        // 3.
        for (int expected : new int[]{1, 2, 3, 3}) {
            home.rate_sharedpref();
            assertEquals(expected, context.getSharedPreferences("MyPref", 0).getInt("key", -1));
        }
    }

    @Test
    public void dailyReminderIsSetForTheNext1445() {
        TimeZone original = TimeZone.getDefault();
        try {
            // One zone where it is 10:00 now (14:45 is still to come today), one where it is 20:00.
            for (int localHour : new int[]{10, 20}) {
                long now = System.currentTimeMillis();
                // Computes the minutes of offset that make the local time localHour:mm right now.
                // Here (now / 60000) % 1440 is the UTC minute of the day. Adding 2040 (1440 + 600)
                // keeps the sum positive, and % 1440 followed by - 600 puts the offset in
                // -600..839 minutes, a real zone range. Example: localHour 10 at UTC minute 0
                // gives (600 + 2040) % 1440 - 600 = 600 minutes, so local time is 10:00.
                long offset = ((localHour * 60 - (now / 60000) % 1440 + 2040) % 1440) - 600;
                // SimpleTimeZone takes milliseconds, hence the factor 60000.
                TimeZone zone = new SimpleTimeZone((int) offset * 60000, "test");
                TimeZone.setDefault(zone);

                startFromLauncher();
                ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
                // RTC fires on wall-clock time without waking the device, and the alarm repeats
                // every INTERVAL_DAY.
                assertEquals(AlarmManager.RTC, alarm.getType());
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                assertEquals(AlarmNotificationReceiver.class.getName(),
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

                Calendar trigger = Calendar.getInstance(zone);
                trigger.setTimeInMillis(alarm.getTriggerAtMs());
                assertEquals(14, trigger.get(Calendar.HOUR_OF_DAY));
                assertEquals(45, trigger.get(Calendar.MINUTE));
                // At 10:00 the next 14:45 is later today, and at 20:00 it is tomorrow; either way
                // it lies within the next 24 hours.
                assertTrue(trigger.getTimeInMillis() > now);
                assertTrue(trigger.getTimeInMillis() - now < AlarmManager.INTERVAL_DAY);
            }
        } finally {
            // The default zone is process-wide, so it is restored for the tests that follow.
            TimeZone.setDefault(original);
        }
    }
}
