/*
 * Stand-in for the ad SDK's banner view (com.inappertising.ads), which no registry serves.
 * There is no ad server here, so every load ends in onAdLoadFailed, posted as a no-fill is.
 */
package com.inappertising.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.inappertising.ads.ad.AdParameters;

public class BannerView extends View {
    private Listener listener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdParameters params) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed();
    }
}
