/*
 * Starts each info screen in turn and checks that its header and every list entry match the string
 * array it is built from.
 */
package com.alnorel.vaishali.drivingpractisetest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TrafficSafetyRules, DrivingTips and GiftsAndOffers: a header over their own array. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void eachInfoScreenListsItsArrayUnderItsHeader() {
        // The three arrays are matched by index: screen i must show headers[i] above the entries
        // of arrays[i].
        Class<?>[] screens = {TrafficSafetyRules.class, DrivingTips.class, GiftsAndOffers.class};
        String[] headers = {"Traffic Safety Rules", "Driving Tips", "Gifts & Offers"};
        int[] arrays = {R.array.traffic_rules, R.array.driving_tips, R.array.offers};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(headers[i], ((TextView) screen.findViewById(R.id.header)).getText().toString());
            String[] items = screen.getResources().getStringArray(arrays[i]);
            ListAdapter adapter = ((ListView) screen.findViewById(R.id.list)).getAdapter();
            // Comparing the counts first makes a missing or extra entry fail here, instead of
            // slipping past the item loop.
            assertEquals(items.length, adapter.getCount());
            for (int j = 0; j < items.length; j++) {
                assertEquals(items[j], adapter.getItem(j));
            }
        }
    }
}
