package com.syvinor.tq.service

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.syvinor.tq.utils.NotificationUtil

/** Removes each posted notification of a package that is not on the white list. */
class NotificationCleanListener : NotificationListenerService() {
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        if (sbn.packageName !in NotificationUtil.getWhiteList(this)) {
            cancelNotification(sbn.key)
        }
    }
}
