/*
 * Stand-in for the ad and app-wall SDK (com.inappertising.ads), which no registry serves.
 * There is no ad server here: every ad request ends as "no ad", and the app walls open
 * RecyclerAppwallActivity, which has no offers.
 */
package com.inappertising.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.inappertising.ads.activities.RecyclerAppwallActivity;
import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.appwall.utils.AppwallRevardListener;

import java.util.ArrayList;
import java.util.List;

public class SDKManager {
    private static final String TAG = "SDKManager";
    private static SDKManager instance;

    private final List<AppwallRevardListener> revardListeners = new ArrayList<>();
    private Video.VideoAdListener videoAdListener;

    public static synchronized SDKManager get() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public static void showDrawer(Activity activity) {
        Log.d(TAG, "showDrawer: no ad");
    }

    public void showDialogAd(Activity activity) {
        Log.d(TAG, "showDialogAd: no ad");
    }

    public void showIncentAppWall(Activity activity, boolean showBigOffer, String title, boolean isInfinite, String incentButtonTitle) {
        Intent intent = appWallIntent(activity, showBigOffer, title, isInfinite, true);
        intent.putExtra("incentButtonTitle", incentButtonTitle);
        activity.startActivity(intent);
    }

    public void showAppWall(Activity activity, boolean showBigOffer, String title, boolean isInfinite) {
        activity.startActivity(appWallIntent(activity, showBigOffer, title, isInfinite, false));
    }

    private Intent appWallIntent(Activity activity, boolean showBigOffer, String title, boolean isInfinite, boolean isIncent) {
        Intent intent = new Intent(activity, RecyclerAppwallActivity.class);
        intent.putExtra("needShowBigOffer", showBigOffer);
        intent.putExtra("activityTitle", title);
        intent.putExtra("isInfinite", isInfinite);
        intent.putExtra("isIncent", isIncent);
        return intent;
    }

    public void setVideoAdListener(Video.VideoAdListener listener) {
        videoAdListener = listener;
    }

    public void showVideoAd(Activity activity) {
        if (videoAdListener != null) {
            videoAdListener.onAdFailedToLoad("no ad");
        }
    }

    public void addRevardListener(AppwallRevardListener listener) {
        revardListeners.add(listener);
    }

    public void removeRevardListener(AppwallRevardListener listener) {
        revardListeners.remove(listener);
    }

    /** Requests the fullscreen ad; with no ad server none ever loads. */
    public void loadFullscreenAd(Context context, AdParameters params) {
        Log.d(TAG, "loadFullscreenAd " + params.getPlacementKey() + ": no ad");
    }

    public boolean isFullscreenAdReady() {
        return false;
    }

    public void showFullscreenAd() {
        Log.d(TAG, "showFullscreenAd: no ad loaded");
    }
}
