// Stand-in for the ad SDK (banner, native and interstitial slots). This build loads no ad:
// each show answers through the listener's failure callback, so the app's own fallback runs.
package com.shouhuclean.adsstatebaidupit.temp

import android.app.Activity
import android.view.ViewGroup

private const val NO_AD = "no ad in this build"

enum class FAdsBannerSize { BANNER_300X250 }

interface FAdsBannerListener {
    fun onAdReady()
    fun onAdClicked()
    fun onAdFailed(error: String)
}

class FAdsBanner {
    fun show(activity: Activity, placementId: String, size: FAdsBannerSize, container: ViewGroup, listener: FAdsBannerListener) =
        listener.onAdFailed(NO_AD)
}

enum class FAdsNativeSize { NATIVE_270x480 }

open class FAdsNativeListenerImpl {
    open fun onAdClicked() {}
    open fun onAdFailed(msg: String) {}
    open fun onAdReady() {}
    open fun onAdClose() {}
    open fun onAdLoad() {}
}

class FAdsNative {
    fun show(activity: Activity, placementId: String, size: FAdsNativeSize, container: ViewGroup, listener: FAdsNativeListenerImpl, extra: Any?) =
        listener.onAdFailed(NO_AD)

    fun onDestroy() {}
}

interface FAdsInterstitialFullListener {
    fun onInterstitialAdClosed()
    fun onInterstitialAdShowFailed(msg: String)
}

object FAdsInterstitialFull {
    fun show(activity: Activity, placementId: String, listener: FAdsInterstitialFullListener, extra: Any?) =
        listener.onInterstitialAdShowFailed(NO_AD)
}

object FAdsInterstitial {
    fun onDestroy() {}
}
