/*
 * Shows a scrolling list of rule questions, each with three answer options and an image beside
 * each option, built from string resources and three parallel image tables. An in-app purchase
 * removes ads. The billing client connects in onCreate, and once the product details arrive, the
 * two remove-ads views start the purchase flow. A consumed purchase, or an already-owned result,
 * stores false under "check" in the "payment" preferences, and later creations read that to skip
 * ad loading. The back button shows a rating dialog until "key" in "MyPref" holds 1.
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

/**
 * Acts as its own purchase listener, so results of any purchase flow launched on mBillingClient
 * come back to onPurchasesUpdated.
 */
public class QuestionBank1 extends Activity implements PurchasesUpdatedListener {

    ListView list;
    TextView header;
    String[] questions, options1, options2, options3;
    ImageView promo;
    ImageView stopads;
    LinearLayout linearads1;
    SharedPreferences sharedPreferencesStopAd;
    LinearLayout AdsCross1;
    /**
     * The only product id queried by loadAllSKUs and sold through the remove-ads views.
     */
    static final String ITEM_SKU = "stop.ads";
    static final String ITEM_SKU1 = "unlock.pro";
    /**
     * True means ads are requested. It becomes false once the ad-free purchase is recorded. Being
     * static, one value is shared by every instance; it is reloaded from "payment" in onCreate and
     * onStart.
     */
    static boolean check;
    BillingClient mBillingClient;
    private AdView mAdView1;
    String TAG = "dev";
    SharedPreferences pref;
    /**
     * Rating state from "MyPref" under "key". Below 1, back shows the rating dialog; 1 or more,
     * back just finishes.
     */
    int rate;
    String appname = "Driving Licence Practice Tests";
    String applink = "https://play.google.com/store/apps/details?id=com.example.app";
    SharedPreferences.Editor editor;
    LinearLayout linearadds1;
    AlertDialog dialograte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        rate = pref.getInt("key", 0);
        setupBillingClient();
        promo = findViewById(R.id.promo);
        // A missing "check" entry defaults to true, so ads show until a purchase or an
        // already-owned result writes false.
        sharedPreferencesStopAd = getSharedPreferences("payment", 0);
        check = sharedPreferencesStopAd.getBoolean("check", true);
        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionBank1.this, GiftsAndOffers.class);
                startActivity(intent);
            }
        });
        stopads = findViewById(R.id.stopads);
        // This listener does nothing. loadAllSKUs replaces it with one that launches the purchase,
        // but only after billing setup and the product query both succeed.
        stopads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        AdsCross1 = findViewById(R.id.AdsCross1);

        linearads1 = findViewById(R.id.linearads1);
        // The ad container stays hidden unless an ad actually loads, so a skipped or failed load
        // leaves no empty band.
        linearads1.setVisibility(View.GONE);
        // Ad setup happens only here. A check value changed later (by a purchase or by onStart)
        // takes effect at the next onCreate; ads already shown stay.
        if (check) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            mAdView1 = findViewById(R.id.adView1);
            mAdView1.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest);
            mAdView1.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Both the ad view and its container become visible together, only after a
                    // successful load.
                    mAdView1.setVisibility(View.VISIBLE);
                    linearads1.setVisibility(View.VISIBLE);
                }

            });
        }
        header = findViewById(R.id.header);
        header.setText("Motorvehicle Advices & Warnings");

        list = findViewById(R.id.list);
        // These four arrays are parallel and read at the same index by the adapter. options1 to
        // options3 must be at least as long as questions, and so must each of the three 50-entry
        // image tables.
        questions = getResources().getStringArray(R.array.question_rules);
        options1 = getResources().getStringArray(R.array.option1_rules);
        options2 = getResources().getStringArray(R.array.option2_rules);
        options3 = getResources().getStringArray(R.array.option3_rules);

        // The adapter uses questions for its row count; getView reads the other arrays and tables
        // straight from this activity's fields.
        MyAdapter adapter = new MyAdapter(QuestionBank1.this, R.layout.custom_questionlist, questions);
        list.setAdapter(adapter);

    }

    /**
     * Shows a non-cancelable rating dialog with three choices, and every choice closes this
     * activity. The first two persist rate 1, so later back presses just finish. The third
     * persists nothing, so the dialog returns on the next back press. An exception while building
     * the dialog is printed and the activity stays open.
     */
    public void rateus() {
        try {
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();

            // The custom layout is set after show(), so it replaces the content the dialog
            // installs when first shown.
            dialog.show();
            dialog.setContentView(R.layout.rateus);
            // Back and outside taps cannot dismiss it; the user must pick one of the three views.
            dialog.setCancelable(false);

            LinearLayout bawesome = dialog.findViewById(R.id.bawesome);
            LinearLayout breason = dialog.findViewById(R.id.breason);
            LinearLayout blater = dialog.findViewById(R.id.blater);

            bawesome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    // Saving 1 under "key" stops onBackPressed from showing the dialog again, also
                    // in later sessions, since onCreate and onResume reload it.
                    rate = 1;
                    pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    // Opens applink with whichever app handles a view intent.
                    Uri uri = Uri.parse(applink);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent2);
                }
            });
            breason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    rate = 1;
                    pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps;
                    // recipient, subject and body travel as extras.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "I Did not like your App: " + appname);
                    intent.putExtra(Intent.EXTRA_TEXT, "Hey There! \nI downloaded your App " + getResources().getString(R.string.app_name)
                            + " and it doesn’t merit a 5 star rating from me due to following reasons. Please help:");
                    try {
                        startActivity(Intent.createChooser(intent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        // Reached only when no app can take the mail intent; rate has already been
                        // saved as 1 either way.
                        Toast.makeText(QuestionBank1.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            blater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is saved here, so rate stays below 1 and the next back press asks
                    // again.
                    finish();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // For example, rate is 0 on a fresh install, so the first back press opens the dialog
        // instead of leaving.
        if (rate < 1) {
            rateus();
        } else {
            finish();
        }

    }

    /**
     * Row adapter for the question list.
     */
    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int layout, String[] items) {
            super(context, layout, items);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {

            // Inflating with a null parent means the row root's layout parameters are not resolved
            // against the list.
            View mView = getLayoutInflater().inflate(R.layout.custom_questionlist, null);
            TextView question = mView.findViewById(R.id.question);
            TextView option1 = mView.findViewById(R.id.option1);
            TextView option2 = mView.findViewById(R.id.option2);
            TextView option3 = mView.findViewById(R.id.option3);
            ImageView checkbox1 = mView.findViewById(R.id.checkbox1);
            ImageView checkbox2 = mView.findViewById(R.id.checkbox2);
            ImageView checkbox3 = mView.findViewById(R.id.checkbox3);


            question.setText(questions[position]);
            option1.setText(options1[position]);
            option2.setText(options2[position]);
            option3.setText(options3[position]);
            // A row's three images come from the same index in the three tables. For example,
            // position 0 gets checkBox1Images[0], checkBox2Images[0] and checkBox3Images[0].
            checkbox1.setImageResource(checkBox1Images[position]);
            checkbox2.setImageResource(checkBox2Images[position]);
            checkbox3.setImageResource(checkBox3Images[position]);

            return mView;
        }
    }

    /**
     * Per-row drawable for option 1, one entry per question in list order, 50 entries. Adding or
     * reordering questions means editing the same index in all three tables.
     */
    int[] checkBox1Images = {
            R.drawable.checkbox2,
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
            R.drawable.checkbox2,
            R.drawable.checkbox2,

            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,

            R.drawable.checkbox1,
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
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
    };
    /**
     * Per-row drawable for option 2, indexed exactly like checkBox1Images.
     */
    int[] checkBox2Images = {
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,

            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,

            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,

            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,

            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox2,
            R.drawable.checkbox1,
            R.drawable.checkbox1,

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
    };
    /**
     * Per-row drawable for option 3, indexed exactly like checkBox1Images.
     */
    int[] checkBox3Images = {
            R.drawable.checkbox1,
            R.drawable.checkbox2,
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
            R.drawable.checkbox1,
    };

    /**
     * Builds the client with this activity as purchase listener and connects. On a successful
     * setup it queries ITEM_SKU. If details arrive, both remove-ads views are wired to launch the
     * purchase of the first returned product. A disconnect is not retried, so the views keep
     * whatever listeners they had.
     */
    private void setupBillingClient() {
        // The billing library requires enablePendingPurchases() before build() succeeds.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 0 is BillingResponseCode.OK; any other setup result leaves the remove-ads views
                // inert.
                if (billingResult.getResponseCode() == 0) {
                    loadAllSKUs();
                }
            }

            // Only ITEM_SKU is requested, as a one-time in-app product.
            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                skuList.add(ITEM_SKU);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult1, List<SkuDetails> skuDetailsList) {
                        // A non-OK code or a null list keeps the earlier listeners in place.
                        if (billingResult1.getResponseCode() == 0 && skuDetailsList != null) {
                            stopads.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Launches the flow for the first product returned. An
                                        // empty list throws inside the try, and the click then has
                                        // no effect.
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                        BillingResult responseCode = mBillingClient.launchBillingFlow(QuestionBank1.this, flowParams);
                                        responseCode.getResponseCode();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            // The close view over the ad starts the same purchase flow as stopads.
                            AdsCross1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                        BillingResult responseCode = mBillingClient.launchBillingFlow(QuestionBank1.this, flowParams);
                                        responseCode.getResponseCode();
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
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // On OK, each returned purchase goes to handlePurchase. The activity is then replaced by
        // MainCategory right away, without waiting for the asynchronous consumption.
        if (billingResult.getResponseCode() == 0) {
            if (list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
            finish();
            startActivity(new Intent(getApplicationContext(), MainCategory.class));

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned product counts as bought: ads are switched off both in storage and
            // in the static flag, with no consumption.
            SharedPreferences.Editor editor1 = sharedPreferencesStopAd.edit();
            editor1.putBoolean("check", false);
            editor1.apply();
            check = false;
        }
    }

    /**
     * Only purchases in the PURCHASED state are consumed; pending ones are left as they are.
     * Consuming makes the product buyable again, while the stored "check" value keeps ads off.
     */
    void handlePurchase(Purchase purchases) {
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Consume the purchase; ads are turned off once the consumption succeeds.
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchases.getPurchaseToken())
                            .build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Logs the library's debug message for every consumption result, success or
                    // not.
                    Log.i(TAG, billingResult.getDebugMessage());
                    // Only a successful consumption writes false; a failed one leaves ads enabled.
                    if (billingResult.getResponseCode() == 0) {
                        SharedPreferences.Editor editor1 = sharedPreferencesStopAd.edit();
                        editor1.putBoolean("check", false);
                        editor1.apply();
                        check = false;
                    }
                }
            };
            // The listener may run after this activity has finished, since onPurchasesUpdated
            // finishes it right after this call.
            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sharedPreferencesStopAd = getSharedPreferences("payment", 0);
        check = sharedPreferencesStopAd.getBoolean("check", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        rate = pref.getInt("key", 0);
    }

}
