package sonic.dash.guide.utils;

import com.inappertising.ads.SDKManager;

/**
 * State of the fullscreen ad requested by NativePubHelper.
 */
public class SDKUtils {

    /** @return true once the fullscreen ad has loaded */
    public static boolean isReady() {
        return SDKManager.get().isFullscreenAdReady();
    }

    /** Shows the fullscreen ad; the SDK shows nothing while it is not ready. */
    public static void showFullscreenAd() {
        SDKManager.get().showFullscreenAd();
    }
}
