/*
 * Holds a native ad row for a RecyclerView. The constructor finds the ad view and registers the
 * child view for each ad asset, so the ad SDK knows where every asset is shown. Filling those
 * views with an actual ad is left to the code that calls getAdView.
 */
package com.zalvavo.vegetarians.cooking.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zalvavo.vegetarians.cooking.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    private UnifiedNativeAdView adView;

    public AdViewHolder(View view) {
        super(view);
        adView = view.findViewById(R.id.ad_view);

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
