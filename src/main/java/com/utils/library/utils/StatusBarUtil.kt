package com.utils.library.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    /** Colours the status bar; [statusBarAlpha] (0-255) darkens the colour. */
    fun setColor(activity: Activity, color: Int, statusBarAlpha: Int) {
        val keep = 1 - statusBarAlpha / 255f
        activity.window.statusBarColor = Color.rgb(
            (Color.red(color) * keep).toInt(), (Color.green(color) * keep).toInt(), (Color.blue(color) * keep).toInt()
        )
    }

    /** Dark status bar icons, for light bars. */
    fun setDarkMode(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
