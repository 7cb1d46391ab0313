/*
 * Names the tracked click events; getEventName gives each event's string.
 */
package com.syvinor.tq.bi.track.page

enum class PageClickType(private val eventName: String) {
    APP_CLICK("app_click");

    fun getEventName(): String = eventName
}
