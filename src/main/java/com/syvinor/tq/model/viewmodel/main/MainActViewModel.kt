package com.syvinor.tq.model.viewmodel.main

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import com.shouhuclean.adsstatebaidupit.temp.BiUtil
import com.shouhuclean.adsstatebaidupit.temp.UserGuideManager
import com.shouhuclean.adsstateshop.util.InAppTimeUtils
import com.utils.library.viewmodel.AbstractViewModel

class MainActViewModel : AbstractViewModel() {

    private var guidePrefs: SharedPreferences? = null

    /** Hands the home to the user guide component, which keeps the first-start record. */
    fun initGuideComponent(activity: AppCompatActivity) {
        UserGuideManager.observeUserGuideModule(activity)
        guidePrefs = activity.getSharedPreferences(GUIDE_PREFS, Context.MODE_PRIVATE)
    }

    /** On the app's very first start, stores and tracks its time; later starts change nothing. */
    fun firstInit() {
        val prefs = guidePrefs ?: return
        if (!prefs.contains(KEY_FIRST_INIT)) {
            val now = InAppTimeUtils.currentTime
            prefs.edit().putString(KEY_FIRST_INIT, now).apply()
            BiUtil.trackMap(KEY_FIRST_INIT, mapOf("time" to now))
        }
    }

    companion object {
        const val GUIDE_PREFS = "user_guide"
        const val KEY_FIRST_INIT = "first_init"
    }
}
