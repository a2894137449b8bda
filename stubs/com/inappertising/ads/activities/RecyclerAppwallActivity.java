/*
 * Stand-in for the ad SDK's app-wall screen (com.inappertising.ads), which no registry serves.
 * With no ad server there are no offers: it shows its title and says so.
 */
package com.inappertising.ads.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecyclerAppwallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        String title = getIntent().getStringExtra("activityTitle");
        if (title != null) {
            TextView titleView = new TextView(this);
            titleView.setText(title);
            titleView.setTextSize(22);
            layout.addView(titleView);
        }
        TextView empty = new TextView(this);
        empty.setText("No offers available");
        layout.addView(empty);
        setContentView(layout);
    }
}
