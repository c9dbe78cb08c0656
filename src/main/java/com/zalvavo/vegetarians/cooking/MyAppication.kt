package com.zalvavo.vegetarians.cooking

import android.app.Application
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zalvavo.vegetarians.cooking.database.RecipeDatabaseHelper
import com.zalvavo.vegetarians.cooking.model.AppConfig
import com.zalvavo.vegetarians.cooking.repository.HomeRepository
import com.zalvavo.vegetarians.cooking.repository.HttpFetcher

/**
 * The application: what the screens ask of the app as a whole. It loads the app's config from the
 * server once at the start, keeps the saved recipes' database, the auto-exit settings and the ads.
 */
class MyAppication : Application() {
    /** Set by SplashActivity from its launch extras; MainActivity closes the app after autoExitTime minutes. */
    var isAutoExit = false
    var autoExitTime = 0
    var appConfig: AppConfig? = null
    val foodDao: RecipeDatabaseHelper by lazy { RecipeDatabaseHelper(this) }

    /** Null until native ads load; isAdReady tells that at least one has. */
    var nativeAds: ArrayList<UnifiedNativeAd>? = null
    var isAdReady = false
    private var interstitial: InterstitialAd? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        HttpFetcher.fetch(this, HomeRepository.getInstance(this).getConfigUrl(), object : HttpFetcher.Callback {
            override fun onSuccess(body: String) {
                appConfig = try {
                    Gson().fromJson(body, AppConfig::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                initAds(this@MyAppication)
            }

            override fun onFailure(message: String, code: Int) {}
        })
    }

    fun isBannerEnabled(): Boolean = appConfig?.isBanner == true

    fun footerID(): String? = appConfig?.footerId

    fun shouldOpenFirstCategory(): Boolean = appConfig?.isOpenFirstCategory == true

    /** Starts the ads SDK and loads the interstitial and the native ads, once. */
    fun initAds(context: Context) {
        if (interstitial != null) return
        MobileAds.initialize(context)
        interstitial = InterstitialAd(context).apply {
            setAdUnitId(appConfig?.fullId)
            loadAd(AdRequest.Builder().build())
        }
        AdLoader.Builder(context, appConfig?.nativeId)
            .forUnifiedNativeAd { ad ->
                (nativeAds ?: ArrayList<UnifiedNativeAd>().also { nativeAds = it }).add(ad)
                isAdReady = true
            }
            .build()
            .loadAds(AdRequest.Builder().build(), 5)
    }

    fun shouldShowInterstitial(): Boolean = interstitial?.isLoaded == true

    /**
     * Shows the interstitial when one is loaded, and calls onAdClosed once it closes; with none
     * loaded, onAdClosed is called at once.
     */
    fun showInterstitial(callback: AppCallback) {
        val ad = interstitial
        if (ad == null || !ad.isLoaded) {
            callback.onAdClosed()
            return
        }
        ad.setAdListener(object : AdListener() {
            override fun onAdOpened() = callback.onAdOpened()

            override fun onAdClosed() {
                callback.onAdClosed()
                ad.loadAd(AdRequest.Builder().build())
            }
        })
        ad.show()
    }

    /** onAdOpened when the ad starts; onAdClosed when the caller goes on. */
    interface AppCallback {
        fun onAdOpened()
        fun onAdClosed()
    }

    companion object {
        private var app: MyAppication? = null

        fun getInstance(): MyAppication? = app
    }
}
