package sonic.dash.guide.utils;

import android.content.Context;

import com.inappertising.ads.SDKManager;

/**
 * Requests the fullscreen ad once at application start; SDKUtils tells whether it has loaded.
 */
public class NativePubHelper {

    public static void sendRequest(Context context) {
        SDKManager.get().loadFullscreenAd(context, DeviceUtils.getAdFullscreenParams(context));
    }
}
