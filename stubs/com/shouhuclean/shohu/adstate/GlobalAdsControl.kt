// Stand-in for the host SDK's ad switch: ads are on in this build, so the app's ad code runs up to the ad stand-ins.
package com.shouhuclean.shohu.adstate

import com.shouhuclean.adsstatecommonshop.listener.MainActivityProgressListener

object GlobalAdsControl {
    val mainActivityProgressListeners = mutableListOf<MainActivityProgressListener>()

    fun isPublic(): Boolean = true

    fun addMainActivityProgressListener(listener: MainActivityProgressListener) {
        mainActivityProgressListeners.add(listener)
    }
}
