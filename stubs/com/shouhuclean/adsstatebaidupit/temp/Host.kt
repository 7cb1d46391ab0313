// Stand-in for the host SDK's tracking, remote module switches, task, user guide, log and channel helpers.
package com.shouhuclean.adsstatebaidupit.temp

import android.app.Activity
import android.util.Log
import java.lang.ref.WeakReference

/** Tracking: events are kept in memory and logged, as no tracking service is reached here. */
object BiUtil {
    val events = mutableListOf<Pair<String, Map<String, String>>>()

    fun trackMap(eventName: String, params: Map<String, String>) {
        events.add(eventName to params)
        Log.i("BiUtil", "$eventName $params")
    }
}

enum class ModuleId { NEWS }

/** No remote module settings here: every module is off. */
object ModuleManager {
    fun isModuleEnable(moduleId: ModuleId): Boolean = false
}

object TaskUtil {
    fun moveAppTaskToBack(activity: Activity) {
        activity.moveTaskToBack(true)
    }
}

/** The user guide is not part of this build: the observers keep the activity and do nothing more. */
object UserGuideManager {
    var observed: WeakReference<Activity>? = null

    fun observeUserGuideModule(activity: Activity) {
        observed = WeakReference(activity)
    }

    fun observeInAppModule(activity: Activity) {
        observed = WeakReference(activity)
    }
}

object LogUtils {
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

/** No sub channel in this build. */
fun getSubChannel(): String = ""
