/*
 * Fills the shared info layout with a title and the entries of a string-array resource; this
 * screen and the two other info screens all go through showList.
 */
package com.alnorel.vaishali.drivingpractisetest;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class TrafficSafetyRules extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList(this, "Traffic Safety Rules", R.array.traffic_rules);
    }

    /** Shows a header over a list of the given string array; DrivingTips and GiftsAndOffers use it too. */
    static void showList(Activity activity, String title, int items) {
        // The layout must be set first, because the header and list are looked up inside it;
        // before that, findViewById finds nothing.
        activity.setContentView(R.layout.activity_info);
        TextView header = activity.findViewById(R.id.header);
        header.setText(title);
        ListView list = activity.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                activity.getResources().getStringArray(items)));
    }
}
