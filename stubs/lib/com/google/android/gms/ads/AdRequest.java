/*
 * Stand-in for the mobile ads SDK, which no registry serves: an ad service is not rebuilt here.
 * It has the calls that this app makes and serves no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
