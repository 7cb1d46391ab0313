/*
 * Small helpers: colour lookup by resource id, a null-or-empty check, and showing or hiding the
 * host activity's single loading dialog.
 */
package com.utils.library.utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.utils.library.ui.AbstractBaseActivity
import com.utils.library.widget.dialogPop.SimpleProgressDialog

fun ktxGetColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/**
 * Both functions compile to ktxGetColor(Context, Int), so this one needs its own JVM name.
 */
@JvmName("contextGetColor")
fun Context.ktxGetColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun isEmptyOrNull(str: String?): Boolean = str.isNullOrEmpty()

/** Shows the hosting activity's loading dialog. */
fun showProgressLoadDialog(fragment: Fragment) {
    val activity = fragment.activity as? AbstractBaseActivity<*, *> ?: return
    // The activity's dialog is reused, or created on first use and stored, so dismissal finds the
    // same instance.
    val dialog = activity.simple_loading_dialog ?: SimpleProgressDialog(activity)
    activity.simple_loading_dialog = dialog
    // A finishing activity does not show the dialog.
    if (!activity.isFinishing) dialog.show()
}

/**
 * Does nothing if the host is not an AbstractBaseActivity or never made a dialog.
 */
fun dismissProgressloadDialog(fragment: Fragment) {
    (fragment.activity as? AbstractBaseActivity<*, *>)?.simple_loading_dialog?.dismiss()
}
