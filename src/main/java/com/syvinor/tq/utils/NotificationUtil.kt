package com.syvinor.tq.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat

object NotificationUtil {
    private const val PREFS = "notification_clean"
    private const val KEY_WHITE_LIST = "white_list"

    /** Whether this app's listener is among the enabled notification listeners. */
    fun isNotificationListenerServiceEnabled(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /** Disables and enables the listener component, so that the system binds it again. */
    fun toggleNotificationListenerService(context: Context, service: Class<*>) {
        val component = ComponentName(context, service)
        val pm = context.packageManager
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    }

    /** Stores, once, the white list of packages whose notifications stay: this app's own. */
    fun initWhiteList(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!prefs.contains(KEY_WHITE_LIST)) {
            prefs.edit().putStringSet(KEY_WHITE_LIST, setOf(context.packageName)).apply()
        }
    }

    fun getWhiteList(context: Context): Set<String> =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_WHITE_LIST, null) ?: emptySet()
}
