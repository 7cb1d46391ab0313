// Stand-in for the host SDK's policy addresses: they come from the app's strings.
package com.shouhuclean.adsstatecommonshop.util

import android.content.Context
import com.syvinor.tq.R

object PolicyUtil {
    fun getRight(context: Context): String = context.getString(R.string.policy_rights_url)

    fun getPrivacy(context: Context): String = context.getString(R.string.policy_privacy_url)

    fun getUser(context: Context): String = context.getString(R.string.policy_user_url)
}
