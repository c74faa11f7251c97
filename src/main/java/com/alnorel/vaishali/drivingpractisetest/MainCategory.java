/*
 * Serves as the app's home menu. Each tile opens one feature screen. While the "payment"
 * preference "check" is on, it loads a full-screen ad and shows it on the first back press before
 * asking whether to exit. The exitno field carries that back-press state across onCreate, onStart,
 * onBackPressed and the exit dialog. onCreate also schedules a daily reminder broadcast. A small
 * counter is kept in "MyPref" and reread on every resume.
 */
package com.alnorel.vaishali.drivingpractisetest;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;

public class MainCategory extends Activity {
    CharSequence[] items = {"English", " Hindi"};

    SharedPreferences pref;
    int rate;
    SharedPreferences sharedPreferencesStopAd;
    /**
     * Read from the "payment" preferences under "check", defaulting to true when never written.
     * While true, the ads SDK is initialised, an interstitial is loaded, and back presses may show
     * it.
     */
    Boolean check;
    LinearLayout stopad1,stopad2,linearadds3,stopad3,question_bank,question_bank1,test,tips,promo,signs,signs_info,subscribe,rules;
    SharedPreferences.Editor editor;
    AlertDialog alertDialog1;


    private AdView mAdView,mAdView1,mAdView2;
    InterstitialAd mInterstitialAd;
    String TAG = "barun";

    /**
     * Back-press state: 0 means the next back press may show the interstitial first, and 2 means
     * it goes straight to the exit prompt.
     */
    int exitno = 0;

    BillingClient mBillingClient;
    static final String ITEM_SKU = "stop.ads";
    static final String ITEM_SKU1 = "unlock.pro";

    PendingIntent pendingIntent;
    SharedPreferences sharedPreferences;
    boolean sub;
    LinearLayout linearadds1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_category);

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Counter stored under "key", 0 when absent; rate_sharedpref advances it and onResume
        // reloads it.
        rate = pref.getInt("key", 0);

        sharedPreferencesStopAd = getSharedPreferences("payment", MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("check", true);

        stopad1 = findViewById(R.id.cross);
        stopad2 = findViewById(R.id.cross2);
        linearadds3 = findViewById(R.id.linearadds3);
        stopad3 = findViewById(R.id.stopads3);
        question_bank = findViewById(R.id.question_bank);
        question_bank1 = findViewById(R.id.question_bank1);
        test = findViewById(R.id.test);
        tips = findViewById(R.id.driving_tips);
        promo = findViewById(R.id.promo);
        signs = findViewById(R.id.signs);
        signs_info = findViewById(R.id.signs_info);
        subscribe = findViewById(R.id.subscribe);
        rules = findViewById(R.id.rules);

        if (check)
        {
            exitno = 0;

        }
        else
        {

            exitno = 2;
        }

        // This test runs after the check test above, so it alone decides exitno here: 0 when a
        // network is active, 2 otherwise. onStart, which follows onCreate, sets it again from both
        // conditions.
        if (isNetworkConnected())
        {
            exitno = 0;

        }
        else
            {

                exitno = 2;
            }


        // The SDK is started and the ad load begins in the same pass; the empty listener means
        // loading does not wait for initialisation to report back.
        if (check) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            loadAd();
        }


        // Each tile opens its screen with a plain explicit intent; only the test tile adds an
        // extra.
        question_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(MainCategory.this, QuestionBank.class);
                startActivity(i);
            }
        });

        question_bank1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(MainCategory.this, QuestionBank1.class);
                startActivity(i);
            }
        });

        test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(MainCategory.this, MainActivity.class);
                // The test screen receives "key" as the int extra 0.
                i.putExtra("key",0);
                startActivity(i);

            }
        });

        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(MainCategory.this, DrivingTips.class);
                startActivity(i);
            }
        });

        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(MainCategory.this, GiftsAndOffers.class);
                startActivity(i);
            }
        });

        signs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(MainCategory.this, RoadSigns.class);
                startActivity(i);
            }
        });

        signs_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(MainCategory.this, InformatorySigns.class);
                startActivity(i);
            }
        });

        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(MainCategory.this, TrafficSafetyRules.class);
                startActivity(i);
            }
        });



        // Daily reminder at 14:45; if that time has passed today, start tomorrow
        Calendar calendar = Calendar.getInstance();
        // calendar1 is moved to 14:45:00 today, while calendar stays at the current moment for the
        // comparison below.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY,14);
        calendar1.set(Calendar.MINUTE,45);
        calendar1.set(Calendar.SECOND,0);

        // Milliseconds are not cleared, so startTime keeps the current millisecond part.
        long startTime = calendar1.getTimeInMillis();
        long currentTime = calendar.getTimeInMillis();
        Intent alarmIntent = new Intent(MainCategory.this, AlarmNotificationReceiver.class);
         // Request code 0 and flags 0 give a matching PendingIntent on every onCreate, so
         // setRepeating replaces the earlier alarm for it rather than adding a second one.
         pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Example: at 09:00 the first alarm falls today at 14:45; at 15:00 startTime is already
        // past, so the else branch moves it to 14:45 tomorrow. Either way it repeats every
        // INTERVAL_DAY, and RTC alarms do not wake a sleeping device.
        if (startTime >= currentTime)
        {

            alarmManager.setRepeating(AlarmManager.RTC, startTime , AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        else
        {
            calendar1.add(Calendar.DATE, 1);

            alarmManager.setRepeating(AlarmManager.RTC, calendar1.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }


    }


    /**
     * Fetches one interstitial, and only onCreate calls this, only when check is true. After the
     * ad is dismissed or fails to show, the reference is cleared and nothing here loads another,
     * so later back presses find it null and reach ExitDialog directly.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this,
                getString(R.string.interstitial_full_screen),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Dismissing the ad opens the exit prompt at once, so the
                                        // ad sits between the back press and the question.
                                        ExitDialog();
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("MainActivity", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Applies the slide animations when the user comes back to this screen from another one.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both conditions must hold for 0. For example, check true but offline gives 2, so the
        // back press skips the ad.
        if (check && isNetworkConnected())
        {

                exitno = 0;
            }
        else
            {

                exitno = 2;
            }

        }




    private boolean isNetworkConnected () {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // True whenever an active network exists, without checking that it actually reaches the
        // internet.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onBackPressed() {
        // Trace with check true and an ad loaded: the first press shows the ad and sets 2, and
        // dismissing it opens ExitDialog. Pressing No leaves exitno at 2, so every later press
        // opens the dialog. With check false this branch only sets 2, and nothing appears until
        // the next press.
        if (exitno == 0)
        {
            if (check) {
                showInterstitial();
                exitno = 2;

            }
            else {
                exitno = 2;
            }
        }
        else {
            ExitDialog();
        }

    }

    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
        else
        {
            ExitDialog();
        }
    }


    public void ExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("You really want to Exit?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Resets the state before finishAffinity closes this activity and those below it
                // in the task.
                exitno=0;
                finishAffinity();

            }
        });
        // No only closes the dialog; exitno keeps its value, so the next back press asks again.
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }

        });
        dialog.create().show();
    }



    /**
     * Advances the counter one step: 0 becomes 1, 1 becomes 2, 2 becomes 3, and 3 or more stays
     * unchanged. The closing block writes the value again in every case, so rate 2 stores 3 and
     * rate 5 stores 5. commit writes synchronously.
     */
    public void rate_sharedpref()
    {

        if(rate == 0) {
            rate = 1;

            pref = getSharedPreferences("MyPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("key", rate); // Storing integer

            editor.commit(); // commit changes
        }
        else if(rate == 1) {
            rate = 2;
            pref = getSharedPreferences("MyPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("key", rate); // Storing integer

            editor.commit(); // commit changes
        }

        else if(rate == 2) {
            rate = 3;
        }

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("key", rate); // Storing integer

        editor.commit(); // commit changes
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereading on each resume keeps rate equal to the stored value whenever this screen
        // returns to the front.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        rate = pref.getInt("key", 0);

    }
}
