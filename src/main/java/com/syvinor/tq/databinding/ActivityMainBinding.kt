/*
 * Binds the main screen. inflate loads activity_main, whose top view is a DrawerLayout, then finds
 * each included section by its id and passes that view to the section binding's bind. Each bind
 * casts the view to the root type it expects and looks up the children below it. bindView is
 * shared by every binding in this package; it finds a view by id and throws on a missing one, so
 * every id used here must exist in its layout.
 */
package com.syvinor.tq.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.syvinor.tq.R

/** The view of [id] below this one, as generated bindings look it up. */
internal fun <T : View> View.bindView(id: Int): T = findViewById<T>(id)!!

/** View bindings of activity_main and its includes, as the Android build generates them. */
class ActivityMainBinding(
    override val root: DrawerLayout,
    val drawerLayout: DrawerLayout,
    val mainContent: MainContentBinding,
    val navHeaderMain: NavHeaderMainBinding,
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            // The layout is inflated without a parent, so the returned root is detached until the
            // caller attaches it.
            val root = inflater.inflate(R.layout.activity_main, null, false) as DrawerLayout
            // The DrawerLayout is passed twice, serving as both root and drawerLayout.
            return ActivityMainBinding(
                root, root,
                MainContentBinding.bind(root.bindView(R.id.main_content)),
                NavHeaderMainBinding.bind(root.bindView(R.id.nav_header_main)),
            )
        }
    }
}

/**
 * Views of the main_content include: toolbar, tab bar, pager, fadsLayout and close.
 */
class MainContentBinding(
    override val root: FrameLayout,
    val toolbarBack: TextView,
    val txtSettingFont: TextView,
    val tabLayout: TabLayout,
    val mainViewPager: ViewPager2,
    val fadsLayout: FrameLayout,
    val close: ImageView,
) : ViewBinding {
    companion object {
        /**
         * The cast requires the main_content include to have a FrameLayout at its top.
         */
        @JvmStatic
        fun bind(view: View) = MainContentBinding(
            view as FrameLayout,
            view.bindView(R.id.toolbar_back),
            view.bindView(R.id.txt_setting_font),
            view.bindView(R.id.tab_layout),
            view.bindView(R.id.main_view_pager),
            view.bindView(R.id.fads_layout),
            view.bindView(R.id.close),
        )
    }
}

/**
 * Views of the nav_header_main include: the four nav entries and llRight.
 */
class NavHeaderMainBinding(
    override val root: LinearLayout,
    val navFeedback: TextView,
    val navAgreement: TextView,
    val navPrivacy: TextView,
    val navRights: TextView,
    val llRight: LinearLayout,
) : ViewBinding {
    companion object {
        /**
         * The cast requires the nav_header_main include to have a LinearLayout at its top.
         */
        @JvmStatic
        fun bind(view: View) = NavHeaderMainBinding(
            view as LinearLayout,
            view.bindView(R.id.navFeedback),
            view.bindView(R.id.navAgreement),
            view.bindView(R.id.navPrivacy),
            view.bindView(R.id.navRights),
            view.bindView(R.id.ll_right),
        )
    }
}
