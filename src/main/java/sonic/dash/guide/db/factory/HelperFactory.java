package sonic.dash.guide.db.factory;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import sonic.dash.guide.db.DatabaseHelper;

/**
 * Holds the one DatabaseHelper of the app, taken from and given back to OpenHelperManager.
 */
public class HelperFactory {

    private static DatabaseHelper databaseHelper;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }
}
