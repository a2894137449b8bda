/*
 * Stand-in for the ad SDK's parameter builder (com.inappertising.ads), which no registry serves.
 * Only the placement key is read by the app, so it is the only value kept.
 */
package com.inappertising.ads.ad;

public class AdParametersBuilder {
    private String placementKey;

    public AdParametersBuilder setAppKey(String appKey) {
        return this;
    }

    public AdParametersBuilder setAffId(String affId) {
        return this;
    }

    public AdParametersBuilder setPlacementKey(String placementKey) {
        this.placementKey = placementKey;
        return this;
    }

    public AdParametersBuilder setPublisherId(String publisherId) {
        return this;
    }

    public AdParametersBuilder setMarket(String market) {
        return this;
    }

    public AdParametersBuilder setCreatedDate(String createdDate) {
        return this;
    }

    public AdParametersBuilder setScaleToFit(boolean scaleToFit) {
        return this;
    }

    public AdParametersBuilder setSize(AdSize size) {
        return this;
    }

    public AdParameters build() {
        return new AdParameters(placementKey);
    }
}
