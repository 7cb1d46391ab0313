/*
 * Hosts the home screen: a ViewPager2 of pages from UIManager.createHomeFragments, tied to a
 * TabLayout whose tabs use custom icon-and-text views, plus a navigation drawer with feedback,
 * policy and settings entries. onCreated wires the click handlers, enables the notification
 * listener service if needed, and builds the pager and the tab listener. It then starts the view
 * model and guide setup and registers this activity with GlobalAdsControl. Each tab selection logs
 * a click event, and when GlobalAdsControl.isPublic() is true it may show a native ad at most once
 * per day, gated by a time stored in shared preferences. Back presses go to
 * TaskUtil.moveAppTaskToBack without the default back handling.
 */
package com.syvinor.tq.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.basecb.cblibrary.utils.isFilterChannel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvinor.tq.R
import com.syvinor.tq.StringFog
import com.syvinor.tq.adapter.MainViewPager2Adapter
import com.syvinor.tq.bi.track.page.PageClickType
import com.syvinor.tq.bi.track.page.PageTrackUtils
import com.syvinor.tq.databinding.ActivityMainBinding
import com.syvinor.tq.model.viewmodel.main.MainActViewModel
import com.syvinor.tq.service.NotificationCleanListener
import com.syvinor.tq.ui.activity.setting.FeedbackActivity
import com.syvinor.tq.utils.NotificationUtil
import com.shouhuclean.adsstatebaidupit.temp.BiUtil
import com.shouhuclean.adsstatebaidupit.temp.FAdsInterstitialFull
import com.shouhuclean.adsstatebaidupit.temp.FAdsInterstitialFullListener
import com.shouhuclean.adsstatebaidupit.temp.FAdsNative
import com.shouhuclean.adsstatebaidupit.temp.FAdsNativeListenerImpl
import com.shouhuclean.adsstatebaidupit.temp.FAdsNativeSize
import com.shouhuclean.adsstatebaidupit.temp.ModuleId
import com.shouhuclean.adsstatebaidupit.temp.ModuleManager
import com.shouhuclean.adsstatebaidupit.temp.TaskUtil
import com.shouhuclean.adsstatebaidupit.temp.UserGuideManager
import com.shouhuclean.adsstatecommonshop.activity.WebViewActivity
import com.shouhuclean.adsstatecommonshop.listener.MainActivityProgressListener
import com.shouhuclean.adsstatecommonshop.util.PolicyUtil
import com.shouhuclean.adsstateshop.util.InAppTimeUtils
import com.shouhuclean.shohu.adstate.GlobalAdsControl
import com.utils.library.ui.AbstractBaseActivity
import com.utils.library.utils.ktxGetColor

/**
 * Serves as its own click handler through onClick, and as the MainActivityProgressListener that
 * onCreated registers with GlobalAdsControl.
 */
class MainActivity : AbstractBaseActivity<ActivityMainBinding, MainActViewModel>(),
    MainActivityProgressListener {


    override fun onStart() {
        super.onStart()
        // This runs on every onStart, not only once, so the fullscreen flag is reapplied each time
        // the activity returns to the foreground.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun getViewModel(): Class<MainActViewModel> = MainActViewModel::class.java

    /**
     * Lazy, but first read by the fragments initializer below during construction, so the module
     * check runs when the activity object is built.
     */
    private val scenesNews: Boolean by lazy {
        ModuleManager.isModuleEnable(ModuleId.NEWS)
    }

    /**
     * One native ad instance is reused by controlTabAdsShow. onAdFailed and the close button call
     * onDestroy on it, and later daily shows go through the same instance.
     */
    val native: FAdsNative by lazy {
        FAdsNative()
    }

    /**
     * Built once at construction. Its order defines both the pager pages and the tab positions, so
     * fragments[position] in getTabView and in the tab listener lines up with the adapter built
     * from this same list.
     */
    private val fragments = UIManager.createHomeFragments(scenesNews)

    override fun setBindinglayout(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun onPermissionGranted() {

    }

    override fun onPermissionDenied() {
    }


    @SuppressLint("MissingInflatedId")
    override fun onCreated(savedInstanceState: Bundle?) {
        setViewClickListener(
            binding.mainContent.toolbarBack,
            binding.mainContent.txtSettingFont
        )
        setViewClickListener(
            binding.navHeaderMain.navFeedback,
            binding.navHeaderMain.navAgreement,
            binding.navHeaderMain.navPrivacy,
            binding.navHeaderMain.navRights,
            binding.navHeaderMain.llRight,
        )
        // The listener service is toggled only when it is reported disabled; initWhiteList runs
        // either way.
        if (!NotificationUtil.isNotificationListenerServiceEnabled(this)) {
            NotificationUtil.toggleNotificationListenerService(
                this,
                NotificationCleanListener::class.java
            )
        }
        NotificationUtil.initWhiteList(this)
        // The first tab gets its selected look from getTabView(position == 0) here, because the
        // selection listener is only added afterwards in initListener and does not see the initial
        // selection.
        initViewPager()
        initListener()
        mViewmodel.initGuideComponent(this)
        mViewmodel.firstInit()
        UserGuideManager.observeInAppModule(this)
        binding.mainContent.close.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.close_black
            )
        )
        binding.navHeaderMain.llRight.visibility = View.VISIBLE
        GlobalAdsControl.addMainActivityProgressListener(this)
        BiUtil.trackMap(StringFog.decrypt(""), mapOf(StringFog.decrypt("") to StringFog.decrypt("")))

    }


    private fun initViewPager() {
        mainAdapter = MainViewPager2Adapter(this, fragments.map { it.page })
        binding.mainContent.mainViewPager.adapter = mainAdapter
        // Setting the limit to the page count keeps every home page alive off screen, so switching
        // tabs does not recreate them.
        binding.mainContent.mainViewPager.offscreenPageLimit = mainAdapter.itemCount
        binding.mainContent.mainViewPager.currentItem = 0
        // Only position 0 is drawn in the selected style, which matches currentItem = 0 set just
        // above.
        TabLayoutMediator(
            binding.mainContent.tabLayout, binding.mainContent.mainViewPager
        ) { tab, position ->
            tab.customView = getTabView(position, position == 0, false)
        }.attach()
    }

    /**
     * Inflates a new tab item and styles it from fragments[position]. When selected, it uses
     * tabSelectedIcon and black text; otherwise it uses tabUnSelectedIcon and gray text. position
     * must be a valid index into fragments.
     */
    fun getTabView(
        position: Int,
        selected: Boolean,
        redCircle: Boolean,
    ): View {
        val view = LayoutInflater.from(this).inflate(R.layout.view_tabbar_item, null)
        val tabIcon = view.findViewById<View>(R.id.tabIcon) as ImageView
        val tabText = view.findViewById<View>(R.id.tabText) as TextView
        val tabCircle = view.findViewById<View>(R.id.tabCircle) as ImageView
        tabIcon.setImageResource(if (selected) fragments[position].tabSelectedIcon else fragments[position].tabUnSelectedIcon)
        tabText.text = getString(fragments[position].tabTitle)
        tabText.setTextColor(
            this.ktxGetColor(
                if (selected)
                    R.color.black_222222
                else
                    R.color.font_gray
            )
        )
        return view
    }

    /**
     * Assigned in initViewPager; reading it before onCreated has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainAdapter: MainViewPager2Adapter

    private fun initListener() {
        // Tabs are restyled in place by finding tabIcon and tabText inside the customView set by
        // getTabView. The !! depends on every tab having that custom view, which the mediator in
        // initViewPager provides.
        binding.mainContent.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                PageTrackUtils.trackElement(
                    this@MainActivity,
                    PageClickType.APP_CLICK.getEventName(),
                    getString(fragments[position].tabTitle)
                )
                // The tracking call above runs on every selection; the ad check runs only when
                // GlobalAdsControl.isPublic() is true.
                if (GlobalAdsControl.isPublic()) {
                    controlTabAdsShow(this@MainActivity, position)
                }
                (tab.customView!!.findViewById<View>(R.id.tabIcon) as ImageView)
                    .setImageResource(fragments[position].tabSelectedIcon)
                (tab.customView!!.findViewById<View>(R.id.tabText) as TextView)
                    .setTextColor(ktxGetColor(R.color.black_222222))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val position = tab.position
                (tab.customView!!.findViewById<View>(R.id.tabIcon) as ImageView)
                    .setImageResource(fragments[position].tabUnSelectedIcon)
                (tab.customView!!.findViewById<View>(R.id.tabText) as TextView)
                    .setTextColor(resources.getColor(R.color.font_gray))
            }

            // Re-tapping the current tab does nothing: no tracking, no restyle and no ad check.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }


        })
    }

    // Shows the native ad only when the last stored time is before today
    private fun controlTabAdsShow(context: AppCompatActivity, position: Int) {
        if (position >= 0) {
            // When no time is stored yet, InAppTimeUtils.yesterday is the fallback value passed to
            // isBeforeday.
            val sharedPreferences = context.getSharedPreferences(StringFog.decrypt(""), MODE_PRIVATE)
            val lastUserInTime =
                sharedPreferences.getString(StringFog.decrypt(""), InAppTimeUtils.yesterday)
            // Example: with a stored time from yesterday, selecting any tab stores the current
            // time and shows the ad. A later selection the same day reads a time from today and
            // skips the whole block.
            if (InAppTimeUtils.isBeforeday(lastUserInTime)) {
                // The time is saved before the ad loads, so a failed or closed ad still counts as
                // that day's showing.
                sharedPreferences.edit()
                    .putString(StringFog.decrypt(""), InAppTimeUtils.currentTime)
                    .apply()
                // Both views are shown right away and again in onAdLoad. onAdFailed hides them and
                // destroys the ad, so a failed load leaves nothing on screen.
                binding.mainContent.close.visibility = View.VISIBLE
                binding.mainContent.fadsLayout.visibility = View.VISIBLE
                native.show(
                    this,
                    StringFog.decrypt(""),
                    FAdsNativeSize.NATIVE_270x480,
                    binding.mainContent.fadsLayout,
                    object : FAdsNativeListenerImpl() {
                        override fun onAdClicked() {
                        }

                        override fun onAdFailed(msg: String) {
                            native.onDestroy()
                            binding.mainContent.fadsLayout.visibility = View.GONE
                            binding.mainContent.close.visibility = View.GONE
                        }

                        override fun onAdReady() {
                        }

                        override fun onAdClose() {
                        }

                        override fun onAdLoad() {
                            binding.mainContent.fadsLayout.visibility = View.VISIBLE
                            binding.mainContent.close.visibility = View.VISIBLE
                        }
                    }, null
                )
                // This replaces any earlier close handler on each qualifying selection. Tapping it
                // hides both views and destroys the native ad.
                binding.mainContent.close.setOnClickListener {
                    binding.mainContent.close.visibility = View.GONE
                    binding.mainContent.fadsLayout.visibility = View.GONE
                    native.onDestroy()
                }
            }
        }
    }


    /**
     * Handles the views passed to setViewClickListener in onCreated. The font entry only records a
     * tracking event and opens nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.toolbar_back -> {
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }

            R.id.txt_setting_font -> {
                // 字体
                PageTrackUtils.trackElement(
                    this,
                    PageClickType.APP_CLICK.getEventName(),
                    StringFog.decrypt("")
                )
            }

            // The intent action and URI scheme come from StringFog.decrypt, with the app's package
            // name as the URI's scheme-specific part. Any failure to start it is caught and
            // printed, so the tap then has no visible effect.
            R.id.ll_right -> {
                try {
                    val intent = Intent(StringFog.decrypt(""))
                    intent.data = Uri.fromParts(StringFog.decrypt(""), packageName, null)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Each drawer entry logs a tracking event before opening its screen. The three policy
            // entries below open WebViewActivity with the address returned by PolicyUtil.
            R.id.navFeedback -> {
                PageTrackUtils.trackElement(
                    this,
                    PageClickType.APP_CLICK.getEventName(),
                    StringFog.decrypt("")
                )
                startActivity(Intent(this, FeedbackActivity::class.java))
            }

            R.id.navRights -> {
                PageTrackUtils.trackElement(
                    this,
                    PageClickType.APP_CLICK.getEventName(),
                    StringFog.decrypt("")
                )
                WebViewActivity.start(this, PolicyUtil.getRight(this), StringFog.decrypt(""))
            }

            R.id.navPrivacy -> {
                PageTrackUtils.trackElement(
                    this,
                    PageClickType.APP_CLICK.getEventName(),
                    StringFog.decrypt("")
                )
                WebViewActivity.start(this, PolicyUtil.getPrivacy(this), StringFog.decrypt(""))
            }

            R.id.navAgreement -> {
                PageTrackUtils.trackElement(
                    this,
                    PageClickType.APP_CLICK.getEventName(),
                    StringFog.decrypt("")
                )
                WebViewActivity.start(this, PolicyUtil.getUser(this), StringFog.decrypt(""))
            }
        }
    }

    /**
     * super.onBackPressed is not called, so back does not go through the default handling; only
     * TaskUtil.moveAppTaskToBack runs.
     */
    override fun onBackPressed() {
        TaskUtil.moveAppTaskToBack(this)
    }

    /**
     * Every branch ends in TaskUtil.moveAppTaskToBack. It is called directly when ads are not
     * public or isFilterChannel is true, and otherwise after the interstitial closes or fails to
     * show.
     */
    private fun fadsInterstitialShow() {
        if (GlobalAdsControl.isPublic()) {
            if (!isFilterChannel(this)) {
                FAdsInterstitialFull.show(
                    this,
                    StringFog.decrypt(""),
                    object : FAdsInterstitialFullListener {
                        override fun onInterstitialAdClosed() {
                            TaskUtil.moveAppTaskToBack(this@MainActivity)
                        }

                        override fun onInterstitialAdShowFailed(msg: String) {
                            TaskUtil.moveAppTaskToBack(this@MainActivity)
                        }
                    }, null
                )
            } else {
                TaskUtil.moveAppTaskToBack(this)
            }
        } else {
            TaskUtil.moveAppTaskToBack(this)
        }
    }


    override fun recreate() {
        super.recreate()
    }
}
