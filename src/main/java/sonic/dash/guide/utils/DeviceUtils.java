/*
 * Builds ad request parameters for the ads SDK from the app's string resources. Both methods set
 * the same app key, affiliate, publisher, market and created-date values with scale-to-fit and
 * smart-banner size, and differ only in the placement key string.
 */
package sonic.dash.guide.utils;

import android.content.Context;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.AdSize;

import sonic.dash.guide.R;

/**
 * Class utils for work with device
 */
public class DeviceUtils {

    /** Get parameters for ads */
    public static AdParameters getAdParams(Context context) {

        // The placement key r_game is the only value that sets these parameters apart from the
        // fullscreen ones.
        return  new AdParametersBuilder()
                .setAppKey(context.getString(R.string.app_key))
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("r_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market))
                .setCreatedDate(context.getString(R.string.created_date))
                .setScaleToFit(true)
                .setSize(AdSize.SMART_BANNER)
                .build();
    }

    /** Get parameters for fullscreen ads */
    public static AdParameters getAdFullscreenParams(Context context) {

        // This is the same builder chain as getAdParams except for the placement key, so any
        // change to a shared field must be made in both methods.
        return  new AdParametersBuilder()
                .setAppKey(context.getString(R.string.app_key))
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("ir_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market))
                .setCreatedDate(context.getString(R.string.created_date))
                .setScaleToFit(true)
                .setSize(AdSize.SMART_BANNER)
                .build();
    }
}
