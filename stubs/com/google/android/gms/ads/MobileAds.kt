// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which is not rebuilt:
// it fetches and shows no ad, it only keeps what the app hands it.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    var initialized = false

    fun initialize(context: Context, listener: () -> Unit) {
        initialized = true
        listener()
    }
}

class AdSize private constructor() {
    companion object {
        val BANNER = AdSize()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError

open class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdLeftApplication() {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdLoaded() {}
    open fun onAdClosed() {}
}

class AdView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var listener: AdListener? = null
    var request: AdRequest? = null

    fun setAdSize(adSize: AdSize) {}
    fun setAdUnitId(adUnitId: String) {}
    fun setAdListener(adListener: AdListener) { listener = adListener }
    fun loadAd(adRequest: AdRequest) { request = adRequest }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var request: AdRequest? = null

    fun loadAd(adRequest: AdRequest) { request = adRequest }
}
