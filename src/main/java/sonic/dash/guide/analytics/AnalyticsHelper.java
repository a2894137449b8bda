/*
 * Builds fresh string maps of analytics parameters whose values come from the app's string
 * resources under the keys aff, pub, app, market and created_date. The ad variant starts from the
 * base map and adds the ad's placement key. The app-wall variant builds the same five entries
 * itself and adds a request_type of appwall.
 */
package sonic.dash.guide.analytics;

import android.content.Context;

import com.inappertising.ads.ad.AdParameters;

import java.util.HashMap;
import java.util.Map;

import sonic.dash.guide.R;

public class AnalyticsHelper  {

    /**
     * Adds the placement key on top of the five base entries, so the result holds six. adParams
     * must not be null, since its getter is called directly.
     */
    public static Map<String,String> constructParams(Context context, AdParameters adParams)
    {
        Map<String, String> analyticsParams = constructParams(context);
        analyticsParams.put("placement", adParams.getPlacementKey());
        return analyticsParams;
    }

    /**
     * Returns a new HashMap on each call, so callers may add entries without affecting the maps
     * from other calls.
     */
    public static  Map<String,String> constructParams(Context context)
    {
        Map<String, String> analyticsParams = new HashMap<String, String>();
        analyticsParams.put("aff",context.getString(R.string.aff_id));
        analyticsParams.put("pub",context.getString(R.string.user_id));
        analyticsParams.put("app",context.getString(R.string.app_key));
        analyticsParams.put("market",context.getString(R.string.market));
        analyticsParams.put("created_date", context.getString(R.string.created_date));
        return analyticsParams;
    }

    public static  Map<String,String> constructParamsAppWall(Context context)
    {
        Map<String, String> analyticsParams = new HashMap<String, String>();
        analyticsParams.put("aff",context.getString(R.string.aff_id));
        analyticsParams.put("pub",context.getString(R.string.user_id));
        analyticsParams.put("app",context.getString(R.string.app_key));
        analyticsParams.put("market",context.getString(R.string.market));
        analyticsParams.put("created_date", context.getString(R.string.created_date));
        analyticsParams.put("request_type", "appwall");
        return analyticsParams;
    }

}
