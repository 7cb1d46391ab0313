/*
 * Robolectric tests of the jokes page against a live HTTP server whose address comes from the
 * haha.server system property. jokes() starts MainActivity, waits, and returns its only
 * HahaFragment. serverBack removes the property after each test so HttpClient falls back to its
 * default address. The cases are paging, an unreachable server, a reply that is not a jokes page,
 * and destroying the screen mid-load.
 */
package com.syvinor.tq

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.tq.ui.MainActivity
import com.syvinor.tq.ui.fragment.HahaFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Needs the jokes server stand-in on localhost:8089 (stubs/jokes_server.py, 12 jokes). */
@RunWith(RobolectricTestRunner::class)
class HahaFragmentTest {
    /**
     * Twenty rounds of 50 ms real sleep and 100 ms of looper time give network requests time to
     * finish and their results time to be posted back.
     */
    private fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun jokes(): HahaFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // single() fails unless exactly one HahaFragment is attached.
        return activity.supportFragmentManager.fragments.filterIsInstance<HahaFragment>().single()
    }

    @After
    fun serverBack() {
        System.clearProperty("haha.server")
    }

    @Test
    fun pagesOfJokesLoadWhenSwipedToTheEnd() {
        val fragment = jokes()
        val list: RecyclerView = fragment.binding.hahaLrv
        // The first request returns one page of 10 jokes.
        assertEquals(10, list.adapter!!.itemCount)
        // The loading dialog was created but is hidden once loading ends.
        assertFalse((fragment.activity as MainActivity).simple_loading_dialog!!.isShowing)

        // tips is made visible first, so the click has something to hide.
        fragment.binding.tips.visibility = View.VISIBLE
        fragment.binding.tips.performClick()
        assertEquals(View.GONE, fragment.binding.tips.visibility)

        // The first scroll reaches the end and loads the last 2 jokes (10 + 2 = 12). The second
        // scroll shows that another attempt adds nothing.
        repeat(2) {
            list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
            settle()
        }
        assertEquals(12, list.adapter!!.itemCount)
        // mList holds the same 12 jokes as the adapter.
        assertEquals(12, fragment.mList.size)
    }

    @Test
    fun serverDownShowsNoWifi() {
        // The request fails, so requestHaha returns "" and the page shows noWifi instead of the
        // list.
        System.setProperty("haha.server", "http://localhost:9")
        val fragment = jokes()
        assertEquals(View.VISIBLE, fragment.binding.noWifi.visibility)
        assertEquals(View.GONE, fragment.binding.hahaLrv.visibility)
    }

    @Test
    fun malformedReplyDismissesTheDialogAndShowsNoWifi() {
        // The /policy path answers with a body that is not a jokes page.
        System.setProperty("haha.server", "http://localhost:8089/policy")
        val fragment = jokes()
        assertFalse((fragment.activity as MainActivity).simple_loading_dialog!!.isShowing)
        assertEquals(View.VISIBLE, fragment.binding.noWifi.visibility)
    }

    @Test
    fun leavingWhileLoadingDoesNotCrash() {
        // Destroying the activity right after setup leaves the load running. settle then delivers
        // its result to a dead screen, and the test passes if nothing throws.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        settle()
    }
}
