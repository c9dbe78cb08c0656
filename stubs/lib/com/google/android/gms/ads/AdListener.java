/*
 * Stand-in for the mobile ads SDK, which no registry serves: an ad service is not rebuilt here.
 * It has the calls that this app makes and serves no ad.
 */
package com.google.android.gms.ads;

/** What an ad tells the app; no ad is served, so none of these is called. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
