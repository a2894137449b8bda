/*
 * Stand-in for the ad SDK's video ad callbacks (com.inappertising.ads), which no registry serves.
 */
package com.inappertising.ads;

public class Video {
    public interface VideoAdListener {
        void onAdFailedToLoad(String msg);

        void onAdLoaded();

        void onDismiss();

        void onAdShowed();
    }
}
