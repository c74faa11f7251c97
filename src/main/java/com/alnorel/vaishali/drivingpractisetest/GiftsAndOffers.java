/*
 * Shows the offers string array under its own header, through the shared list screen built by
 * TrafficSafetyRules.showList.
 */
package com.alnorel.vaishali.drivingpractisetest;

import android.app.Activity;
import android.os.Bundle;

public class GiftsAndOffers extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrafficSafetyRules.showList(this, "Gifts & Offers", R.array.offers);
    }
}
