package sonic.dash.guide.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Class for working with SharedPreferences
 */
public class SharedPrefs {

    /** name of SharedPreferences for app*/
    private static final String APP_SHARED_PREFS = SharedPrefs.class.getSimpleName();


    /**
     * Static and replaced by every constructor, so all instances share the most recently loaded
     * preferences.
     */
    static SharedPreferences sPref;

    private static final String MUSIC_NAME = "MUSIC_NAME";
    private static final String PACKAGES = "PACKAGES";
    private static final String PACKAGES_PROMO = "PACKAGES_PROMO";
    private static final String DB_UPDATED = "DB_UPDATED";
    private static final String COINS = "COINS";

    public SharedPrefs(Context ctx) {
        sPref = ctx.getSharedPreferences(
                APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }
    /** save to prefs id*/
    public void setSoundID(String id) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(MUSIC_NAME, id);
        ed.apply();
    }

    /** @return id music*/
    public String getSoundID() {
        return sPref.getString(MUSIC_NAME, "");
    }

    /** save packagename for appwall's install in prefs */
    public void setPackages4Install(String packagename, boolean isWaiting) {
        try {
            // Read-modify-write of the whole map. It is stored as a JSON string because
            // SharedPreferences holds no nested objects. A parse or put failure leaves the stored
            // value untouched.
            JSONObject json = new JSONObject(getPackages4Install());
            json.put(packagename, isWaiting);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(PACKAGES, json.toString());
            ed.apply();
        } catch (Exception e) {
        }
    }

    /** @return packagenames for appwall's install */
    public String getPackages4Install() {
        // Defaults to "{}" so that a fresh install parses to an empty map.
        return sPref.getString(PACKAGES, "{}");
    }

    /** save packagename for promo's install in prefs */
    public void setPackages4InstallPromo(String packagename, boolean isWaiting) {
        try {
            // Same scheme as setPackages4Install, but kept under its own key.
            JSONObject json = new JSONObject(getPackages4InstallPromo());
            json.put(packagename, isWaiting);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(PACKAGES_PROMO, json.toString());
            ed.apply();
        } catch (Exception e) {
        }
    }

    /** @return packagenames for promo's install */
    public String getPackages4InstallPromo() {
        return sPref.getString(PACKAGES_PROMO, "{}");
    }

    /** save in prefs if database updated */
    public void setDBUpdated() {
        SharedPreferences.Editor ed = sPref.edit();
        // Only ever set to true here; this class has no way to clear it.
        ed.putBoolean(DB_UPDATED, true);
        ed.apply();
    }

    /** @return true if database updated */
    public boolean isDBUpdated() {
        return sPref.getBoolean(DB_UPDATED, false);
    }

    /** save amount of coins to prefs */
    public void setCoins(int _coins) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(COINS, _coins);
        ed.apply();
    }

    /** @return amount of coins */
    public int getCoins() {
        // -1 means the value was never saved, which keeps it distinct from a stored balance of
        // zero.
        return sPref.getInt(COINS, -1);
    }

}
