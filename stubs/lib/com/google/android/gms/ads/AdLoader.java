/*
 * Stand-in for the mobile ads SDK, which no registry serves: an ad service is not rebuilt here.
 * It has the calls that this app makes and serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads: none is served, so the listener is never called. */
public final class AdLoader {
    private AdLoader() {
    }

    /** Serves no ad. */
    public void loadAds(AdRequest request, int count) {
    }

    public static final class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
