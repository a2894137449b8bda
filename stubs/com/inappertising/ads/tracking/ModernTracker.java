/*
 * Stand-in for the ad SDK's event tracker (com.inappertising.ads), which no registry serves.
 * It logs each event with its parameters.
 */
package com.inappertising.ads.tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * A lazily created shared instance, made under a class lock; enum events pass by name through the
 * string overload to the info log.
 */
public class ModernTracker {
    private static final String TAG = "ModernTracker";
    private static ModernTracker instance;

    public enum TrackEvent {IMPRESSION, INSTALL}

    public static synchronized ModernTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ModernTracker();
        }
        return instance;
    }

    public void sendEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public void sendEvent(TrackEvent event, Map<String, String> params) {
        sendEvent(event.name(), params);
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }
}
