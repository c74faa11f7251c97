/*
 * Drives the three question-list screens and checks what they show and do. Each row's question,
 * first option and marked answer are compared with the resource arrays. Back opens a rate-us
 * dialog while MyPref's key is 0, and the offers icon opens GiftsAndOffers. The banner depends on
 * payment's check flag, and the stop-ads purchase clears that flag. The two preference files are
 * the shared state that the screens read and that the tests set or assert.
 */
package com.alnorel.vaishali.drivingpractisetest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** QuestionBank, QuestionBank1 and InformatorySigns: their lists, rate-us dialog, offers, ads and stop-ads purchase. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * payment's "check" flag means ads are on. The tests read it with default true, and a screen
     * started without setting it shows ads.
     */
    private final SharedPreferences payment = context.getSharedPreferences("payment", Context.MODE_PRIVATE);
    /**
     * MyPref's "key" holds the rating state: 0 lets back open the rate-us dialog, and 1 makes back
     * just close the screen.
     */
    private final SharedPreferences myPref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

    /**
     * Idles the main looper after setup, so work the screen posts while starting has run before
     * the test looks at it.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Checks every row's texts and that checkbox1 marks the option that the key names. */
    private View[] assertRows(Activity screen, String header, int questions, int option1, String key) {
        assertEquals(header, ((TextView) screen.findViewById(R.id.header)).getText().toString());
        ListView list = screen.findViewById(R.id.list);
        String[] question = context.getResources().getStringArray(questions);
        String[] firstOption = context.getResources().getStringArray(option1);
        // The key string sets the row count, one digit per row, so a 50-digit key expects 50 rows.
        assertEquals(key.length(), list.getAdapter().getCount());
        View[] rows = new View[key.length()];
        int[] marks = {R.id.checkbox1, R.id.checkbox2, R.id.checkbox3};
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
            assertEquals(question[i], ((TextView) rows[i].findViewById(R.id.question)).getText().toString());
            assertEquals(firstOption[i], ((TextView) rows[i].findViewById(R.id.option1)).getText().toString());
            for (int m = 0; m < 3; m++) {
                // Digit d marks option d. For a row keyed '3', m equals 2 only at checkbox3, which
                // must show R.drawable.checkbox1, while checkbox1 and checkbox2 must show
                // R.drawable.checkbox2.
                int expected = key.charAt(i) - '1' == m ? R.drawable.checkbox1 : R.drawable.checkbox2;
                ImageView mark = rows[i].findViewById(marks[m]);
                assertEquals("row " + i + " mark " + (m + 1), expected, shadowOf(mark.getDrawable()).getCreatedFromResId());
            }
        }
        return rows;
    }

    @Test
    public void generalQuestionBankListsFiftyMarkedRows() {
        assertRows(start(QuestionBank.class), "Motorvehicle General Questions", R.array.question, R.array.option1,
                "31312322132113113212313213323221112111121311111112");
    }

    @Test
    public void advicesAndWarningsBankListsFiftyMarkedRows() {
        assertRows(start(QuestionBank1.class), "Motorvehicle Advices & Warnings", R.array.question_rules,
                R.array.option1_rules, "32212312312223221122211122232211322313223111312133");
    }

    @Test
    public void informatorySignsRowsCarryTheirIcons() {
        View[] rows = assertRows(start(InformatorySigns.class), "Road Safety Informatory Signs",
                R.array.question_signs_info, R.array.option1_signs_info, "221113231332121");
        // One icon per row, in row order, the same length as the 15-digit key.
        int[] icons = {R.drawable.q41, R.drawable.q54, R.drawable.q72, R.drawable.first_aid, R.drawable.eating_place,
                R.drawable.telephone, R.drawable.cycle1, R.drawable.q73, R.drawable.auto, R.drawable.car,
                R.drawable.q30, R.drawable.tea, R.drawable.q35, R.drawable.q71, R.drawable.q60};
        for (int i = 0; i < rows.length; i++) {
            ImageView image = rows[i].findViewById(R.id.image);
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Back must open the rate-us dialog here, so callers need MyPref's key at 0 first.
     */
    private AlertDialog backToRateUs(Activity screen) {
        screen.onBackPressed();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backOffersRateUsWhoseChoicesDoWhatTheySay() {
        for (Class<? extends Activity> type : new Class[]{QuestionBank.class, QuestionBank1.class, InformatorySigns.class}) {
            // The key is reset and a fresh screen started before each choice. The first two
            // choices set the key to 1, and with 1 back closes without a dialog.
            myPref.edit().putInt("key", 0).commit();
            Activity screen = start(type);
            backToRateUs(screen).findViewById(R.id.bawesome).performClick();
            assertEquals(1, myPref.getInt("key", 0));
            assertTrue(screen.isFinishing());
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Rating opens the app's Play Store page; only the URL prefix is checked, not the
            // package id.
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

            myPref.edit().putInt("key", 0).commit();
            screen = start(type);
            backToRateUs(screen).findViewById(R.id.breason).performClick();
            assertEquals(1, myPref.getInt("key", 0));
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the mail intent in EXTRA_INTENT, so the SENDTO mailto: intent is
            // read from there.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:", mail.getDataString());

            myPref.edit().putInt("key", 0).commit();
            screen = start(type);
            backToRateUs(screen).findViewById(R.id.blater).performClick();
            // The default -1 proves the key is still stored as 0, not missing, so "later" leaves
            // the dialog in place for the next back press.
            assertEquals(0, myPref.getInt("key", -1));
            assertTrue(screen.isFinishing());
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void rateUsWithoutMailAppShowsToast() {
        // With activity checks on, starting an intent that no installed app resolves fails, as on
        // a device without a mail app, and the screen falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity screen = start(QuestionBank.class);
        backToRateUs(screen).findViewById(R.id.breason).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAfterRatingJustCloses() {
        myPref.edit().putInt("key", 1).commit();
        Activity screen = start(QuestionBank.class);
        screen.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // No dialog at all was shown in this test, so getLatestAlertDialog returns null.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offersIconOpensGiftsAndOffers() {
        for (Class<? extends Activity> type : new Class[]{QuestionBank.class, QuestionBank1.class, InformatorySigns.class}) {
            Activity screen = start(type);
            screen.findViewById(R.id.promo).performClick();
            assertEquals(GiftsAndOffers.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bannerRowShowsOnceAdLoadsOnlyWhileAdsAreOn() {
        Activity screen = start(QuestionBank.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearads1).getVisibility());

        // With check false, a freshly started screen keeps the linearads1 row gone.
        payment.edit().putBoolean("check", false).commit();
        screen = start(QuestionBank.class);
        assertEquals(View.GONE, screen.findViewById(R.id.linearads1).getVisibility());
    }

    @Test
    public void stopAdsPurchaseTurnsAdsOffOnlyWhenPaid() {
        QuestionBank screen = start(QuestionBank.class);
        screen.findViewById(R.id.stopads).performClick();
        shadowOf(getMainLooper()).idle();
        // The stopads click alone leaves check true and the screen open; nothing is turned off
        // until a purchase comes back paid.
        assertTrue(payment.getBoolean("check", true));
        assertFalse(screen.isFinishing());

        // After setNextFlowPaid(true), the flow started by AdsCross1 is expected to end paid. The
        // screen then turns ads off both in the preference and in the static QuestionBank.check,
        // finishes, and opens MainCategory.
        BillingClient.setNextFlowPaid(true);
        screen.findViewById(R.id.AdsCross1).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(payment.getBoolean("check", true));
        assertFalse(QuestionBank.check);
        assertTrue(screen.isFinishing());
        assertEquals(MainCategory.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemAlreadyOwnedTurnsAdsOff() {
        QuestionBank screen = start(QuestionBank.class);
        // A null purchase list with ITEM_ALREADY_OWNED is enough: the response code alone turns
        // ads off.
        screen.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        assertFalse(payment.getBoolean("check", true));
    }
}
