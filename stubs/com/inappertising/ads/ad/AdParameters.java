/*
 * Stand-in for the ad SDK's request parameters (com.inappertising.ads), which no registry serves.
 */
package com.inappertising.ads.ad;

public class AdParameters {
    private final String placementKey;

    AdParameters(String placementKey) {
        this.placementKey = placementKey;
    }

    public String getPlacementKey() {
        return placementKey;
    }
}
