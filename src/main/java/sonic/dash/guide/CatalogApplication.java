/*
 * Sets up process-wide services at startup and handles app-wall coin rewards. onCreate configures
 * image loading, the database helper and analytics, sends a native ad request and runs a one-time
 * table migration. It then registers itself as the reward listener and seeds the coin balance.
 * onInstallOffer adds rewarded coins to the stored balance, notifies the static CoinsUpdated
 * listener, logs an event and shows a toast. onTerminate releases the helper and unregisters the
 * listener.
 */
package sonic.dash.guide;

import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.appwall.utils.AppwallRevardListener;
import com.inappertising.ads.tracking.ModernTracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.Map;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.interfaces.CoinsUpdated;
import sonic.dash.guide.sharedpreferences.SharedPrefs;
import sonic.dash.guide.utils.NativePubHelper;

public class CatalogApplication extends MultiDexApplication implements AppwallRevardListener {

    /**
     * Used as the Flurry key only when the flurry_key string resource is empty.
     */
    private static String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();

        // The loader runs below normal thread priority and keeps one cached size per image in
        // memory. Disk files get MD5 names and are capped at 50 MB, and LIFO ordering loads the
        // most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);

        // Must run before the migration below, which gets its database through
        // HelperFactory.getHelper().
        HelperFactory.setHelper(getApplicationContext());

        FlurryAgent.setReportLocation(false);
        String flurryKey = getString(R.string.flurry_key);
        if(!TextUtils.isEmpty(flurryKey)) {
            FlurryAgent.init(this, flurryKey);
        } else {
            FlurryAgent.init(this, FLURRY_KEY);
        }

        NativePubHelper.sendRequest(this);

        SharedPrefs preference = new SharedPrefs(this);
        // One-time migration adding the price column; marked done even if it fails
        if(!preference.isDBUpdated()) {
            try {
                SQLiteDatabase database = HelperFactory.getHelper().getWritableDatabase();
                database.execSQL("ALTER TABLE tabitem ADD COLUMN price INT");
                preference.setDBUpdated();
            } catch(Exception e) { e.printStackTrace(); preference.setDBUpdated(); }
        }

        SDKManager.get().addRevardListener(this);

        // A stored value of -1 is replaced by the coins_count resource; any other value, including
        // zero, is kept.
        if(preference.getCoins() == -1) {
            preference.setCoins(getResources().getInteger(R.integer.coins_count));
        }
    }

    @Override
    public void onTerminate() {
        HelperFactory.releaseHelper();
        SDKManager.get().removeRevardListener(this);
        super.onTerminate();
    }

    /**
     * Holds one listener at a time. setCoinsListener replaces it, and null stops notifications.
     */
    private static CoinsUpdated coinsUpdated;

    public static void setCoinsListener(CoinsUpdated coinsListener) {
        coinsUpdated = coinsListener;
    }

    @Override
    public void onInstallOffer(int coins) {
        SharedPrefs preference = new SharedPrefs(this);
        // Adds the reward to the stored balance, so 10 stored plus a 5-coin offer stores 15.
        preference.setCoins(preference.getCoins() + coins);
        if(coinsUpdated != null)
            coinsUpdated.updated();

        ModernTracker.getInstance(getApplicationContext()).sendEvent("GETTING_COINS", getAnalyticsParams());

        Toast.makeText(this, Integer.toString(coins)+" coins has been added.", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the GETTING_COINS event parameters from the aff_id, user_id and app_key string
     * resources.
     */
    private Map<String, String> getAnalyticsParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("aff", getString(R.string.aff_id));
        map.put("pub", getString(R.string.user_id));
        map.put("app", getString(R.string.app_key));
        return map;
    }
}
