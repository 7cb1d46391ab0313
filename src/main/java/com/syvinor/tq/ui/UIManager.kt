package com.syvinor.tq.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.syvinor.tq.R
import com.syvinor.tq.ui.fragment.HahaFragment

/** One page of the home screen and its tab. */
class HomePage(
    val page: Fragment,
    @DrawableRes val tabSelectedIcon: Int,
    @DrawableRes val tabUnSelectedIcon: Int,
    @StringRes val tabTitle: Int,
)

object UIManager {
    /** The home pages; this build holds no news page, so [scenesNews] adds none. */
    fun createHomeFragments(scenesNews: Boolean): List<HomePage> = listOf(
        HomePage(HahaFragment(), R.drawable.tab_haha_selected, R.drawable.tab_haha_unselected, R.string.tab_haha)
    )
}
