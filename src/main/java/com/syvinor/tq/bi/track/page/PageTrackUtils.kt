package com.syvinor.tq.bi.track.page

import android.content.Context
import com.shouhuclean.adsstatebaidupit.temp.BiUtil

object PageTrackUtils {
    /** Tracks a click on [element] of the page that [context] shows. */
    fun trackElement(context: Context, eventName: String, element: String) {
        BiUtil.trackMap(eventName, mapOf("page" to context.javaClass.simpleName, "element" to element))
    }
}
