/*
 * Stand-in for the ad SDK's ad sizes (com.inappertising.ads), which no registry serves.
 */
package com.inappertising.ads.ad;

public enum AdSize {
    SMART_BANNER
}
