package com.syvinor.tq.utils.common

import android.os.SystemClock

class Throttler(private val intervalMillis: Long) {
    private var lastCall: Long? = null

    /** True when the previous call was less than the interval ago; each call counts as the latest. */
    val isTestFrequent: Boolean
        get() {
            val now = SystemClock.elapsedRealtime()
            val previous = lastCall
            lastCall = now
            return previous != null && now - previous < intervalMillis
        }
}
