/*
 * Stateless helpers: splitting a string on dots, checking for an active network connection,
 * turning a minute count into an H:MM string, filling a native ad view, and adding a divider to a
 * RecyclerView.
 */
package com.zalvavo.vegetarians.cooking.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.zalvavo.vegetarians.cooking.R

object AppUtils {
    fun logMessage(msg: String) {

    }

    /**
     * Splits on a literal dot, not a regex. "a.b" gives [a, b], "a." gives [a, ""], and "" gives
     * [""].
     */
    fun splitByDot(string: String): List<String> {
        return string.split(".")
    }

    /**
     * From API 23 on, checks the transports of the active network; before that, it uses
     * NetworkInfo.isConnected. Either way the result is false when there is no active network, and
     * a true result means only that a transport is present, not that the internet is reachable.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var result = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities != null) {
                    // The first listed transport that matches gives true; a network with none of
                    // them, such as Bluetooth only, gives false.
                    result = when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                }
            }
        } else {
            val activeNetwork = connectivityManager.activeNetworkInfo
            if (activeNetwork != null) {
                if (activeNetwork.isConnected) result = true
            }
        }
        return result
    }

    /**
     * Treats time as a number of minutes. 125 gives "2:05" and 600 gives "10:00"; hours are
     * neither padded nor capped.
     */
    fun formatDuration(time: Int): String {
        val hours = time / 60
        val minutes = time % 60

        var duration = ""
        duration += "$hours:"

        // Pads minutes under 10 to two digits, so 61 gives "1:01" and not "1:1".
        duration += if (minutes < 10) {
            "0$minutes"
        } else {
            minutes
        }

        return duration
    }

    /**
     * Headline, body and call to action are cast and set without a null check, so those views must
     * be registered on the ad view. Each optional asset that is missing makes its view INVISIBLE,
     * which keeps its layout space.
     */
    fun bindNativeAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        val icon = nativeAd.icon

        if (icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Registers the ad with the view after every field is filled in.
        adView.setNativeAd(nativeAd)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun addDivider(
        mRecyclerView: RecyclerView,
        mContext: Context,
        orientation: Int
    ) {
        // Divider for the given orientation, for example RecyclerView.VERTICAL for a vertical
        // list.
        val dividerItemDecoration = DividerItemDecoration(
            mContext,
            orientation
        )
        dividerItemDecoration.setDrawable(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, loads the drawable through the theme-aware overload.
                mContext.resources.getDrawable(R.drawable.divider_food, mContext.theme)
            } else {
                mContext.resources.getDrawable(R.drawable.divider_food)
            }
        )
        // Each call adds one more decoration, so calling it twice on the same list draws two
        // dividers.
        mRecyclerView.addItemDecoration(dividerItemDecoration)
    }
}
