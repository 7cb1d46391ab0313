/*
 * Robolectric tests of the home tabs, the drawer and its links, the feedback form, Throttler, and
 * the notification listener set-up. Most tests start MainActivity through main, which runs the
 * full lifecycle and then lets 500 ms of looper time pass so posted start-up work completes.
 * Assertions read resource colours and drawables, started intents, toasts, shared preferences and
 * the events that BiUtil records.
 */
package com.syvinor.tq

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import org.robolectric.RuntimeEnvironment
import com.shouhuclean.adsstatebaidupit.temp.BiUtil
import com.shouhuclean.adsstatecommonshop.activity.WebViewActivity
import com.shouhuclean.adsstateshop.util.InAppTimeUtils
import com.syvinor.tq.service.NotificationCleanListener
import com.syvinor.tq.ui.MainActivity
import com.syvinor.tq.ui.activity.setting.FeedbackActivity
import com.syvinor.tq.utils.NotificationUtil
import com.syvinor.tq.utils.common.Throttler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Used to read the listener's enabled state and also written as the entry in the
     * enabled-listeners setting.
     */
    private val listener = ComponentName(context, NotificationCleanListener::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    @Test
    fun homeOpensOnTabsAndSwapsThemOnSelection() {
        val activity = main()
        val tabs = activity.binding.mainContent.tabLayout
        // The home screen has one page, so there is exactly one tab.
        assertEquals(1, tabs.tabCount)
        val tab = tabs.getTabAt(0)!!
        // Each tab's custom view must hold tabText and tabIcon, and !! fails the test if either is
        // missing.
        val text = tab.customView!!.findViewById<TextView>(R.id.tabText)
        val icon = tab.customView!!.findViewById<ImageView>(R.id.tabIcon)
        assertEquals("Jokes", text.text.toString())
        // The first tab starts selected, so its icon comes from the selected drawable.
        assertEquals(R.drawable.tab_haha_selected, shadowOf(icon.drawable).createdFromResId)

        // selectTab(null) deselects the tab without selecting another, so only the unselected
        // styling runs.
        tabs.selectTab(null)
        assertEquals(R.drawable.tab_haha_unselected, shadowOf(icon.drawable).createdFromResId)
        assertEquals(context.getColor(R.color.font_gray), text.currentTextColor)

        // Earlier events, such as those from start-up, are cleared so single() sees only this
        // click.
        BiUtil.events.clear()
        tab.select()
        assertEquals(context.getColor(R.color.black_222222), text.currentTextColor)
        // The page is the activity's simple class name, and the element is the tab title.
        assertEquals("app_click" to mapOf("page" to "MainActivity", "element" to "Jokes"), BiUtil.events.single())
        // the daily native slot ran: today is stored, and the ad stand-in's failure hid the slot
        val stored = context.getSharedPreferences(StringFog.decrypt(""), Context.MODE_PRIVATE).getString("", null)
        assertFalse(InAppTimeUtils.isBeforeday(stored))
        assertEquals(android.view.View.GONE, activity.binding.mainContent.fadsLayout.visibility)
    }

    @Test
    fun drawerPolicySettingsAndBack() {
        val activity = main()
        activity.findViewById<TextView>(R.id.toolbar_back).performClick()
        // The drawer opens over both looper time and draws. Five rounds of idling plus drawing
        // into a 320 by 470 bitmap let it finish.
        repeat(5) { idle(); activity.window.decorView.draw(Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))) }
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))

        activity.findViewById<TextView>(R.id.navPrivacy).performClick()
        // navPrivacy must start WebViewActivity by its explicit class name.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // Robolectric only records the started intent, so the test builds that activity by hand.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        // The WebView is the second child of the content view's first child, so the test depends
        // on that layout order.
        val webView = (page.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).getChildAt(1)
        assertEquals(context.getString(R.string.policy_privacy_url), shadowOf(webView as android.webkit.WebView).lastLoadedUrl)

        activity.findViewById<android.view.View>(R.id.ll_right).performClick()
        // ll_right's intent carries the package name as the scheme-specific part of its data URI.
        assertEquals(context.packageName, shadowOf(activity).nextStartedActivity.data!!.schemeSpecificPart)

        activity.onBackPressed()
        // Back from the main screen moves the task to the back rather than finishing it.
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun feedbackMarksCategoryLimitsTextAndSends() {
        // FeedbackActivity is built alone, with no main screen beneath it.
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        assertEquals("Feedback", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val stuck = activity.binding.sortStuck
        stuck.performClick()
        // The chosen category turns white on the blue background, while the others stay black.
        assertEquals(context.getColor(R.color.white), stuck.currentTextColor)
        assertEquals(context.getColor(R.color.black), activity.binding.sortSuggest.currentTextColor)
        assertEquals(R.drawable.bg_rectangle_btn_blue, shadowOf(stuck.background).createdFromResId)

        activity.binding.feedContent.setText("x".repeat(600))
        // Setting 600 characters leaves 500, so the field caps its length.
        assertEquals(500, activity.binding.feedContent.text.length)

        val send = activity.findViewById<TextView>(R.id.toolbar_action)
        send.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Without activity checks, the send intent is only recorded, and it is a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Send feedback with", chooser.getStringExtra(Intent.EXTRA_TITLE))

        // From here, starting an intent that no installed app resolves throws. The second send
        // therefore takes the no-mail-app path and shows the toast.
        shadowOf(activity.application).checkActivities(true)
        send.performClick()
        assertEquals("No e-mail app is available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun throttlerTellsQuickCallsFromSlowOnes() {
        val throttler = Throttler(3000)
        // The first call has no previous call, so it returns false; the next, 0 ms later, is under
        // 3000 ms, so it returns true.
        assertFalse(throttler.isTestFrequent)
        assertTrue(throttler.isTestFrequent)
        // Idling moves SystemClock ahead 3000 ms. A gap equal to the interval is not less than it,
        // so the call returns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertFalse(throttler.isTestFrequent)
    }

    @Test
    fun startTogglesTheListenerAndStoresTheWhiteListWhichTheListenerKeeps() {
        main()
        val pm = context.packageManager
        // The listener was not enabled, so start-up toggled it, leaving the component's state at
        // ENABLED.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(listener))
        assertEquals(setOf(context.packageName), NotificationUtil.getWhiteList(context))

        // The service is created outside any system binding.
        val service = Robolectric.setupService(NotificationCleanListener::class.java)
        val notification = android.app.Notification()
        shadowOf(service).addActiveNotification(context.packageName, 1, notification)
        shadowOf(service).addActiveNotification("com.other.app", 2, notification)
        // Each active notification is fed to the listener as if just posted.
        service.activeNotifications.forEach { service.onNotificationPosted(it) }
        // The other app's notification was cancelled, and the white-listed one stays.
        assertEquals(listOf(context.packageName), service.activeNotifications.map { it.packageName })
    }

    @Test
    fun enabledListenerIsNotToggled() {
        // With the listener listed as enabled, start-up must leave the component's setting at
        // DEFAULT.
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners", listener.flattenToString())
        main()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, context.packageManager.getComponentEnabledSetting(listener))
        // NotificationManagerCompat keeps the last list in a static field, which outlives this test
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners", "com.other.app/.Listener")
        // Checking against another app's entry refreshes the cached list, so later tests start
        // without this listener.
        assertFalse(NotificationUtil.isNotificationListenerServiceEnabled(context))
    }
}
