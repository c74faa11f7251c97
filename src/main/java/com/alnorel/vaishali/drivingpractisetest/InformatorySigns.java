/*
 * Shows a read-only list of road-sign questions, where each row pairs a sign image with a
 * question, three options and one indicator image per option. The rows come from parallel resource
 * string arrays and in-class drawable arrays, all indexed by list position. A banner ad is
 * requested only while the boolean "check" in the "payment" preferences is true. Once the Play
 * Billing connection has loaded details for the stop-ads product, the stop-ads and ad-cross views
 * start the purchase flow, and a completed or already-owned purchase clears that flag. Pressing
 * Back offers a rating dialog until "key" in "MyPref" reaches 1.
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

public class InformatorySigns extends Activity implements PurchasesUpdatedListener {
    TextView header;
    String[] questions,options1,options2,options3;
    ListView list;
    ImageView promo,stopads;
    /**
     * Holds the "payment" store whose "check" boolean gates ads; the billing callbacks write to it
     * later, relying on onCreate having already assigned it.
     */
    SharedPreferences sharedPreferencesStopAd;
    LinearLayout AdsCross1,linearads1,linearadds1;
    private AdView mAdView1;
    String appname="Driving Licence Practice Tests";
    String applink="https://play.google.com/store/apps/details?id=com.example.practiceapp";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Cached copy of "key" from "MyPref"; 0 means the rating prompt is still due, and 1 is written
     * once the user chooses to rate or to send feedback.
     */
    int rate;
    AlertDialog dialograte;
    BillingClient mBillingClient;
    /**
     * ITEM_SKU is the only product queried below, as a one-time (INAPP) item.
     */
    static final String ITEM_SKU = "stop.ads";
    static final String ITEM_SKU1 = "unlock.pro";
    /**
     * Option-1 image for each row: entry i belongs to question i, so this array, checkBoxes2,
     * checkBoxes3 and icon must keep the order of the question_signs_info arrays and at least
     * their length (15 entries each here).
     */
    int[] checkBoxes1={R.drawable.checkbox2,R.drawable.checkbox2,R.drawable.checkbox1,
            R.drawable.checkbox1,R.drawable.checkbox1,R.drawable.checkbox2,R.drawable.checkbox2,
            R.drawable.checkbox2,R.drawable.checkbox1,R.drawable.checkbox2,R.drawable.checkbox2,
            R.drawable.checkbox2,R.drawable.checkbox1,R.drawable.checkbox2,R.drawable.checkbox1};
    int[] checkBoxes2={R.drawable.checkbox1,R.drawable.checkbox1,R.drawable.checkbox2,
            R.drawable.checkbox2,R.drawable.checkbox2,R.drawable.checkbox2,R.drawable.checkbox1,
            R.drawable.checkbox2,R.drawable.checkbox2,R.drawable.checkbox2,
            R.drawable.checkbox2,R.drawable.checkbox1,R.drawable.checkbox2,
            R.drawable.checkbox1,R.drawable.checkbox2};
    int[] checkBoxes3={R.drawable.checkbox2,R.drawable.checkbox2,R.drawable.checkbox2,R.drawable.checkbox2,
            R.drawable.checkbox2,R.drawable.checkbox1,R.drawable.checkbox2,
            R.drawable.checkbox1,R.drawable.checkbox2,R.drawable.checkbox1,
            R.drawable.checkbox1,R.drawable.checkbox2,R.drawable.checkbox2,
            R.drawable.checkbox2,R.drawable.checkbox2};
    /**
     * Sign image per row, indexed the same way as the question and option arrays.
     */
    int[] icon={R.drawable.q41,R.drawable.q54,R.drawable.q72,R.drawable.first_aid,R.drawable.eating_place,
            R.drawable.telephone,R.drawable.cycle1,R.drawable.q73,R.drawable.auto,R.drawable.car,
            R.drawable.q30,R.drawable.tea,R.drawable.q35,R.drawable.q71,R.drawable.q60};
    /**
     * Static, so every instance of this activity shares it; true lets onCreate request an ad, and
     * the billing callbacks set it to false.
     */
    static boolean check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key yields 0, so on a first run Back opens the rating prompt.
        rate = pref.getInt("key", 0);
        promo=findViewById(R.id.promo);
        // The connection completes asynchronously; its callback replaces the listeners on stopads
        // and AdsCross1, which are looked up further down in this method.
        setupBillingClient();
        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(InformatorySigns.this,GiftsAndOffers.class);
                startActivity(intent);
            }
        });
        stopads=findViewById(R.id.stopads);
        // Placeholder that does nothing; if billing setup or the product query fails, tapping
        // stop-ads stays a no-op.
        stopads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replaced with the purchase flow once the SKU details are loaded
            }
        });
        sharedPreferencesStopAd = getSharedPreferences("payment", 0);
        // Defaults to true, so without a stored purchase ads are requested.
        check = sharedPreferencesStopAd.getBoolean("check", true);
        AdsCross1 = findViewById(R.id.AdsCross1);

        linearads1=findViewById(R.id.linearads1);
        // The container stays hidden unless an ad actually loads, so no empty space appears when
        // ads are off or fail to load.
        linearads1.setVisibility(View.GONE);
        if(check) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }

            });
            mAdView1 = findViewById(R.id.adView1);
            // The ad view is hidden too, and onAdLoaded reveals it together with its container.
            mAdView1.setVisibility(View.GONE);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest1);
            mAdView1.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView1.setVisibility(View.VISIBLE);
                    linearads1.setVisibility(View.VISIBLE);

                }
            });

        }

     header=findViewById(R.id.header);
        header.setText("Road Safety Informatory Signs");
     list=findViewById(R.id.list);
        // The question array sets the row count; the adapter reads the three option arrays and the
        // drawable arrays at the same position.
        questions=getResources().getStringArray(R.array.question_signs_info);
        options1=getResources().getStringArray(R.array.option1_signs_info);
        options2=getResources().getStringArray(R.array.option2_signs_info);
        options3=getResources().getStringArray(R.array.option3_signs_info);
        MyAdapter adapterForRoadSafety=new MyAdapter(InformatorySigns.this, R.layout.custom_questionlist,questions);
        list.setAdapter(adapterForRoadSafety);
    }

    /**
     * Shows a non-cancelable rating dialog with three choices, each of which finishes the
     * activity. "Awesome" and "reason" save rate=1 so the prompt never returns. "Later" saves
     * nothing, so the next Back shows the dialog again. Any exception, such as a missing view in
     * the layout, is printed and swallowed; the activity then stays open.
     */
    public void rateus()
    { try {
        final android.app.AlertDialog dialograte = new android.app.AlertDialog.Builder(this)
                .create();
        // show() runs first so the dialog has installed its own window content, and setContentView
        // then replaces it with the rate layout.
        dialograte.show();
        dialograte.setContentView(R.layout.rateus);
        dialograte.setCancelable(false);
        LinearLayout bawesome = dialograte.findViewById(R.id.bawesome);
        LinearLayout breason = dialograte.findViewById(R.id.breason);
        LinearLayout blater = dialograte.findViewById(R.id.blater);

        bawesome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialograte.dismiss();
                finish();
                // Updates both the field and the stored "key", so onBackPressed and later onResume
                // calls see the prompt as done.
                rate=1;
                pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate); // Storing integer
                editor.apply();
                // Opens applink through whatever app handles a view intent for that link.
                Uri uri = Uri.parse(applink);
                Intent intentapp = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intentapp);
            }
        });
        breason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialograte.dismiss();
                finish();
                rate=1;
                pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate); // Storing integer
                editor.apply();
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; if none
                // exist, the catch below shows a toast instead.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@drivingapp.example"});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I Did not like your App: "+appname);
                String mailer="Hey There! "+"\nI downloaded your App "+getResources().getString(R.string.app_name)+
                        " and it doesn\u2019t merit a 5 star rating from me due to following reasons. Please help:";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, mailer);
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));

                } catch (ActivityNotFoundException noemailex) {
                    Toast.makeText(InformatorySigns.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        blater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving rate, so the prompt stays due.
                finish();
                dialograte.dismiss();

            }
        });
    } catch(Exception e) {
        e.printStackTrace();

    }
    }

    /**
     * Never calls super: it either shows the rating dialog, whose buttons finish the activity, or
     * finishes directly.
     */
    @Override
    public void onBackPressed() {
        if(rate<1) {
            rateus();
        }
        else
        {
            finish();
        }

    }

    @Override
    protected void onStart() {
        // Refreshes the shared flag on every start. The ad setup in onCreate reads it only once,
        // so a screen that already exists keeps its current ad state.
        super.onStart();
        sharedPreferencesStopAd = getSharedPreferences("payment", 0);
        check = sharedPreferencesStopAd.getBoolean("check", true);
    }
    /**
     * enablePendingPurchases() is needed for the builder to build. setListener(this) routes
     * purchase results to onPurchasesUpdated. Losing the connection is not followed by a
     * reconnect.
     */
    private void setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup leads to the product query; on any other code both
                // buttons keep their earlier listeners.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }

            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                skuList.add(ITEM_SKU);
                final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             final List<SkuDetails> skuDetailsList) {
                                // Process the result.
                                if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                        && skuDetailsList != null) {
                                    // Starts the purchase flow for the first returned product; the
                                    // flow's outcome arrives in onPurchasesUpdated, not here.
                                    stopads.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            try
                                            {
                                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetailsList.get(0))
                                                        .build();
                                                mBillingClient.launchBillingFlow(InformatorySigns.this,
                                                        flowParams).getResponseCode();
                                            }
                                            catch (Exception e)
                                            {
                                                // purchase flow could not be started; ignored
                                            }

                                        }
                                    });

                                    // Gives the ad-cross view the same purchase flow as the
                                    // stop-ads button.
                                    AdsCross1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try
                                            {
                                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetailsList.get(0))
                                                        .build();
                                                mBillingClient.launchBillingFlow(InformatorySigns.this,
                                                        flowParams).getResponseCode();
                                            }
                                            catch (Exception e)
                                            {
                                                // purchase flow could not be started; ignored
                                            }

                                        }
                                    });
                                }

                            }
                        });
            }
        });
    }
    /**
     * On OK, any purchase in PURCHASED state clears "check" in storage and in the static flag,
     * finishes this screen and opens MainCategory. Every purchase is then passed to
     * handlePurchase. ITEM_ALREADY_OWNED clears the flag without navigating, and a user cancel
     * changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> purchases) {
        if (billingResult.getResponseCode() ==BillingClient.BillingResponseCode.OK)
        {
            boolean purchased = false;
            // The flag becomes true if at least one entry is PURCHASED. For example, one pending
            // and one purchased entry gives true, while a single pending entry gives false.
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                }
            }
            if (purchased) {
                SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
                editor.putBoolean("check", false);
                editor.apply();
                check = false;
                finish();
                startActivity(new Intent(getApplicationContext(), MainCategory.class));
            }

            // This runs even after finish(), because finish() only schedules teardown and
            // handlePurchase needs just the billing client and preferences.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
        else if (billingResult.getResponseCode() ==BillingClient.BillingResponseCode.USER_CANCELED)
        {

        }
        else if (billingResult.getResponseCode() ==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
        {
            SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
            editor.putBoolean("check", false);
            editor.apply();
            check = false;
        }
    }
    String TAG = "BillingTag";
    /**
     * Only PURCHASED entries are consumed, by their token; pending ones are skipped. Consumption
     * is asynchronous, and its listener clears "check" again when it succeeds.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Logs the debug message of every consume response, whether it succeeded or
                    // not.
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
    /**
     * Builds each row from the outer activity's arrays, using the list position as the shared
     * index.
     */
    private class MyAdapter extends ArrayAdapter<String>
    {
        public MyAdapter(Context context, int resource, String[] objects)
        {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {


            // Inflates a fresh row on every call, ignoring convertView. The layout given to the
            // constructor is not used for rows because getView is overridden.
            View row=getLayoutInflater().inflate(R.layout.custom_questionlist_signs,null);


            TextView question = row.findViewById(R.id.question);
            TextView option1 = row.findViewById(R.id.option1);
            TextView option2 = row.findViewById(R.id.option2);
            TextView option3 = row.findViewById(R.id.option3);
            ImageView checkbox1 = row.findViewById(R.id.checkbox1);
            ImageView checkbox2 = row.findViewById(R.id.checkbox2);
            ImageView checkbox3 = row.findViewById(R.id.checkbox3);
            ImageView image=row.findViewById(R.id.image);
            // Position i takes entry i from every array, so row 0 shows questions[0], options1[0]
            // to options3[0], icon[0] and checkBoxes1[0] to checkBoxes3[0].
            question.setText(questions[position]);
            option1.setText(options1[position]);
            option2.setText(options2[position]);
            option3.setText(options3[position]);
            image.setImageResource(icon[position]);
            checkbox1.setImageResource(checkBoxes1[position]);
            checkbox2.setImageResource(checkBoxes2[position]);
            checkbox3.setImageResource(checkBoxes3[position]);

            return row;

        }

    }
    /**
     * Rereads "key" so that a rating saved while the screen was paused stops the Back prompt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        rate = pref.getInt("key", 0);

    }

}
