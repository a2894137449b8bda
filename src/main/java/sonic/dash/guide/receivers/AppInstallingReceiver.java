/*
 * Turns package-added and package-install broadcasts into tracker events for installs that
 * SharedPrefs recorded as awaited, using separate app-wall and promo JSON maps. A true entry is
 * set to false before its event is sent, so repeated broadcasts for one package report it once.
 */
package sonic.dash.guide.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.inappertising.ads.tracking.ModernTracker;

import org.json.JSONObject;

import sonic.dash.guide.analytics.AnalyticsHelper;
import sonic.dash.guide.sharedpreferences.SharedPrefs;

/**
 * BroadcastReceiver for track installs apps
 */
public class AppInstallingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                || intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)) {
            SharedPrefs prefs = new SharedPrefs(context);

            try {
                // The data string has the form package:<name>, so index 1 of the colon split is
                // the package name.
                String packageName = intent.getDataString().split(":", -1)[1];
                JSONObject packages = new JSONObject(prefs.getPackages4Install());
                // A package absent from the map makes getBoolean throw, which skips this report;
                // the promo check has its own try block so it still runs.
                if (packages.getBoolean(packageName)) {
                    prefs.setPackages4Install(packageName, false);
                    //report install appwall
                    ModernTracker.getInstance(context).sendEvent(ModernTracker.TrackEvent.INSTALL, AnalyticsHelper.constructParamsAppWall(context));
                }
            } catch (Exception e) {
            }

            try {
                String packageName = intent.getDataString().split(":", -1)[1];
                JSONObject packages = new JSONObject(prefs.getPackages4InstallPromo());
                if (packages.getBoolean(packageName)) {
                    prefs.setPackages4InstallPromo(packageName, false);
                    //report install promo
                    ModernTracker.getInstance(context).sendEvent("PROMO_INSTALL",AnalyticsHelper.constructParamsAppWall(context));

                }
            } catch (Exception e) {
            }
        }

    }
}
