/*
 * Stand-in for the ad SDK's app-wall reward callback (com.inappertising.ads), which no registry
 * serves.
 */
package com.inappertising.ads.appwall.utils;

public interface AppwallRevardListener {
    void onInstallOffer(int coins);
}
