/*
 * Stand-in for the mobile ads SDK, which no registry serves: an ad service is not rebuilt here.
 * It has the calls that this app makes and serves no ad.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** A banner of 320 by 50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
