/*
 * Shows a scrolling list of practice questions, each with three options and a fixed image per
 * option, and manages a banner ad, a rating prompt and a one-off ad-removal purchase around that
 * list. onCreate starts the billing connection, reads the saved rating flag and ad flag, requests
 * the banner only while the ad flag is true, and binds the questions through MyAdapter. Once the
 * billing connection is up, it fetches product details and wires both buy buttons. A finished
 * purchase arrives in onPurchasesUpdated, which clears the ad flag in the "payment" preferences
 * and consumes the purchase through handlePurchase. Back presses go through the rating dialog
 * until a choice there saves the "key" value 1.
 */
package com.alnorel.vaishali.drivingpractisetest;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class QuestionBank extends Activity implements PurchasesUpdatedListener{

    TextView header;
    ListView list;
    /**
     * Parallel arrays filled from resources in onCreate, where index i of each belongs to question
     * i. Each must be at least as long as questions, or getView throws when it reaches that row.
     */
    String[] questions,options1,options2,options3;
    String appname = "Driving Licence Practice Tests";
    String applink = "https://play.google.com/store/apps/details?id=com.example.practicetests";
    BillingClient mBillingClient;
    private AdView mAdView1;
    AlertDialog dialograte;
    ImageView promo, stopads;
    LinearLayout linearads1, AdsCross1;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * 0 until the user picks one of the first two choices in the rating dialog, then 1. It is
     * reread from MyPref in onCreate and onResume, so a value saved by another screen is seen
     * here.
     */
    int rate;

    SharedPreferences sharedPreferencesStopAd;
    /**
     * True while ads should show. It defaults to true when nothing is stored and becomes false
     * once a purchase is recorded. Being static, one value is shared by every instance of this
     * activity.
     */
    static boolean check;
    static final String ITEM_SKU = "stop.ads";
    static final String ITEM_SKU1 = "unlock.pro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);
        // The connection is asynchronous, and its callbacks later replace the stop-ads listeners.
        // That relies on stopads and AdsCross1 being assigned below before the product details
        // come back.
        setupBillingClient();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        rate = pref.getInt("key",0);
        sharedPreferencesStopAd = getSharedPreferences("payment", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("check", true);


        //PromoCode
        promo = findViewById(R.id.promo);
        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(QuestionBank.this,GiftsAndOffers.class);
                startActivity(intent);
            }
        });

        //StopAd
        stopads = findViewById(R.id.stopads);
        // A tap does nothing until loadAllSKUs replaces this listener after the product details
        // arrive.
        stopads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });



        //HideBannerAds
        AdsCross1 = findViewById(R.id.AdsCross1);
        linearads1 = findViewById(R.id.linearads1);
        // Hidden first so the ad strip appears only after an ad actually loads; if loading fails,
        // the strip stays gone.
        linearads1.setVisibility(View.GONE);
        // The value of check read above decides the banner. A purchase made while this screen is
        // open only removes the banner when onCreate runs again.
        if (check) {

            MobileAds.initialize(QuestionBank.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });


            mAdView1 = findViewById(R.id.adView1);
            mAdView1.setVisibility(View.GONE);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest1);
            // The listener is attached after loadAd; onAdLoaded reveals both the AdView and its
            // container.
            mAdView1.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView1.setVisibility(View.VISIBLE);
                    linearads1.setVisibility(View.VISIBLE);
                }
            });
        }



        header = findViewById(R.id.header);
        header.setText("Motorvehicle General Questions");
        list = findViewById(R.id.list);

        questions = getResources().getStringArray(R.array.question);
        options1 = getResources().getStringArray(R.array.option1);
        options2 = getResources().getStringArray(R.array.option2);
        options3 = getResources().getStringArray(R.array.option3);

        // The adapter's count comes from questions, so that array decides how many rows appear and
        // how far the other arrays are indexed.
        MyAdapter adapter = new MyAdapter(this, R.layout.custom_questionlist, questions);
        list.setAdapter(adapter);
    }
    /**
     * Builds each row from the activity's parallel arrays using the row position as the shared
     * index, so it reads questions, options1 to options3 and the three image arrays directly
     * instead of only the item passed to the adapter.
     */
    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is ignored, so rows are never
            // reused. Inflating with a null parent also means the row layout's root layout params
            // are not applied.
            View customView = getLayoutInflater().inflate(R.layout.custom_questionlist, null);

            TextView question = customView.findViewById(R.id.question);
            TextView option1 = customView.findViewById(R.id.option1);
            TextView option2 = customView.findViewById(R.id.option2);
            TextView option3 = customView.findViewById(R.id.option3);
            ImageView checkbox1 = customView.findViewById(R.id.checkbox1);
            ImageView checkbox2 = customView.findViewById(R.id.checkbox2);
            ImageView checkbox3 = customView.findViewById(R.id.checkbox3);


            question.setText(questions[position]);
            option1.setText(options1[position]);
            option2.setText(options2[position]);
            option3.setText(options3[position]);
            // For each question index, the three int arrays pick which of two drawables each
            // option shows.
            checkbox1.setImageResource(checkbox1Images[position]);
            checkbox2.setImageResource(checkbox2Images[position]);
            checkbox3.setImageResource(checkbox3Images[position]);

            return customView;
        }
    }

    /**
     * One drawable id per question index for the first option. Like the other two image arrays, it
     * needs an entry for every question row, since getView indexes it by position without a bounds
     * check.
     */
    int[] checkbox1Images = {
             R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2
            };

    /**
     * Drawable per question index for the second option, indexed the same way as checkbox1Images.
     */
    int[] checkbox2Images = {
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1
            };
    /**
     * Drawable per question index for the third option, indexed the same way as checkbox1Images.
     */
    int[] checkbox3Images = {
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2
            };


    //RateUs
    public void rateus() {
        // Any exception while building the dialog, such as a missing view id making a lookup
        // return null, is printed and the rest of the dialog setup is skipped.
        try {
            // The dialog is shown before setContentView so the custom rateus layout replaces its
            // default content, and the lookups below then search that layout.
            final android.app.AlertDialog dialogBuilder = new android.app.AlertDialog.Builder(this).create();
            dialogBuilder.show();
            dialogBuilder.setContentView(R.layout.rateus);
            // Not cancelable, so a back press or an outside tap cannot dismiss it; one of the
            // three buttons must be used.
            dialogBuilder.setCancelable(false);
            LinearLayout bawesome = dialogBuilder.findViewById(R.id.bawesome);
            LinearLayout breason = dialogBuilder.findViewById(R.id.breason);
            LinearLayout b_later = dialogBuilder.findViewById(R.id.blater);

            bawesome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // finish only schedules teardown, so the preference write and the browser
                    // launch below still run after the screen starts closing.
                    dialogBuilder.dismiss();
                    finish();
                    // Saving 1 stops onBackPressed from showing this dialog again, here and in
                    // later sessions.
                    rate = 1;
                    pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref.edit();
                    editor1.putInt("key", rate);
                    editor1.apply();

                    Uri link = Uri.parse(applink);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, link);
                    startActivity(intent2);

                }
            });

            breason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialogBuilder.dismiss();
                    finish();
                    // The feedback choice counts as a rating too, so it saves the same flag before
                    // opening the email composer.
                    rate = 1;
                    pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref.edit();
                    editor1.putInt("key", rate);
                    editor1.apply();

                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I Did not like your App: " + appname);
                    intent.putExtra(Intent.EXTRA_TEXT, "Hey There! \n" +
                            "I downloaded your App " + (getResources().getString(R.string.app_name)
                            + " and it doesn’t merit a 5 star rating from me due to following reasons. Please help:"));
                    // If no app can take the mail intent, the exception is caught and a short
                    // toast is shown instead.
                    try {
                        startActivity(Intent.createChooser(intent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(QuestionBank.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Later closes the screen without saving rate, so the prompt returns on the next back
            // press in a later session.
            b_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialogBuilder.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Until the rating flag is saved as 1, back opens the rating dialog instead of closing.
        // Each of the dialog's buttons then finishes the activity itself.
        if (rate < 1) {
            rateus();
        } else {
            finish();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rereads the ad flag each time the screen becomes visible, picking up a purchase recorded
        // while another screen was in front. The banner decision in onCreate is not rerun here.
        sharedPreferencesStopAd = getSharedPreferences("payment", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("check", true);

    }


    //StopAd
    private void setupBillingClient() {
        // This activity is the PurchasesUpdatedListener, so every purchase result from
        // launchBillingFlow comes back to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }


            // No reconnect is attempted after a disconnect; the buy buttons keep whatever
            // listeners they had by then.
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only after a successful setup. On any other result, the
                // stop-ads buttons keep their do-nothing listener.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }

            // Asks for details of the single in-app product "stop.ads", so the first entry of the
            // returned list is what both buttons buy.
            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                skuList.add("stop.ads");
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Both buttons are wired only when the query succeeds and returns a
                        // non-null list.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {

                            //stop adss button action

                            stopads.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // If the list is empty, get(0) throws and the empty catch
                                    // drops the exception, so the tap does nothing. The response
                                    // code of launchBillingFlow is read but not used; the outcome
                                    // arrives in onPurchasesUpdated.
                                    try {
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetailsList.get(0))
                                                .build();
                                        mBillingClient.launchBillingFlow(QuestionBank.this, flowParams).getResponseCode();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                            // The cross on the ad strip starts the same purchase as stopads.
                            AdsCross1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetailsList.get(0))
                                                .build();
                                        mBillingClient.launchBillingFlow(QuestionBank.this, flowParams).getResponseCode();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // On OK, a purchase in PURCHASED state disables ads and restarts into MainCategory. A
        // cancelled flow changes nothing. An already-owned item only disables ads.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                // Scans every returned purchase; one in PURCHASED state is enough, and pending
                // ones do not count.
                boolean purchased = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        purchased = true;
                    }
                }
                if (purchased) {
                    // The flag is saved and the static copy updated before this screen is
                    // replaced, so the next screen already sees ads disabled.
                    SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
                    editor.putBoolean("check", false);
                    editor.apply();
                    check = false;

                    // Closes this screen and opens the main category screen in its place.
                    finish();

                    startActivity(new Intent(getApplicationContext(),MainCategory.class));
                }
                // Every purchase is passed on, since handlePurchase skips those not yet in
                // PURCHASED state itself.
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
        } else if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item sets the ad flag like a new purchase, but this screen is not
            // restarted, so a banner already showing stays until the activity is recreated.
            SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
            editor.putBoolean("check", false);
            editor.apply();
            check = false;

        }
    }

    String TAG = "alex";

    /**
     * Consumes a purchased item by its token. Consumption finishes asynchronously, and on success
     * it writes the same ad flag as onPurchasesUpdated, so the flag is set twice for one purchase.
     * Purchases in any other state are ignored.
     */
    void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    // Logs the billing library's debug message for every consume result, including
                    // failures, before checking the code.
                    Log.i(TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
                        editor.putBoolean("check", false);
                        editor.apply();
                        check = false;
                    }
                }
            };

            mBillingClient.consumeAsync(consumeParams, listener);


        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reread so a rating saved while this screen was in the background stops the back-press
        // prompt here.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        rate = pref.getInt("key", 0);
    }

}
