/*
 * Stand-in for Flurry analytics: the served Flurry versions have no init(Context, String).
 * It logs the init.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    private static boolean reportLocation;

    public static void setReportLocation(boolean report) {
        reportLocation = report;
    }

    public static void init(Context context, String apiKey) {
        Log.i("FlurryAgent", "init " + apiKey + ", report location " + reportLocation);
    }
}
