/*
 * Drives the app in a Robolectric run like a small script host. It keeps its own stack of activity
 * controllers, pushing one when a step starts an explicit activity and popping one when the top
 * finishes, so top always names the screen the steps act on. After every step, settle pumps the
 * looper, draws frames, follows started activities and prints the view tree.
 */
package com.syvinor.tq

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.syvinor.tq.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start: plays the host's part for the app under Robolectric. Starts MainActivity, then takes the
 * steps of -Dsteps ("click:id", "type:id=text", "back", comma separated) and prints after each one the
 * resumed activity and its visible views. The last screen goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /**
     * Controllers of the open activities, oldest first. Only the last one is left resumed.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Read anew on each use, so it follows pushes and pops. It throws when the stack is empty.
     */
    private val top get() = stack.last().get()

    @Test
    fun launch() {
        // setup runs create, start, postCreate, resume and visible.
        stack.add(Robolectric.buildActivity(MainActivity::class.java).setup())
        settle("start")
        // -Dsteps="click:toolbar_back,,back" gives two steps; blank pieces are dropped.
        for (step in System.getProperty("steps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            val verb = step.substringBefore(':')
            // For type:feed_link=hi the verb is type and the arg is feed_link=hi. A step with no
            // colon, such as back, serves as both verb and arg.
            val arg = step.substringAfter(':')
            // type splits at the first '=', so type:feed_link=a=b sets a=b. It throws if the view
            // is not a TextView.
            when (verb) {
                "click" -> find(arg).performClick()
                "type" -> (find(arg.substringBefore('=')) as TextView).text = arg.substringAfter('=')
                "back" -> top.onBackPressed()
                else -> error("unknown step $step")
            }
            settle(step)
        }
        // The screen is drawn once more so the PNG shows the state after the last settle.
        val bitmap = draw()
        File("target").mkdirs()
        // The quality value has no effect on PNG, which is lossless.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screen.png")
    }

    /** Draws a frame of the screen, as the system does; scrolling views such as the drawer move on draws. */
    private fun draw(): Bitmap {
        val root = top.window.decorView
        // createBitmap rejects a size of 0, which an unmeasured view reports, so both sides are at
        // least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    private fun find(idName: String): View {
        // An unknown name yields 0, and when nothing is found the error names the view and the
        // screen.
        val id = top.resources.getIdentifier(idName, "id", top.packageName)
        return top.findViewById(id) ?: error("no view $idName on ${top.javaClass.simpleName}")
    }

    /** Lets background work and the main looper run, then does what the system would with started activities. */
    private fun settle(step: String) {
        // Each round sleeps 100 ms of real time so background threads can finish, then runs 100 ms
        // of looper time so their posted results are delivered.
        repeat(10) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            draw()
        }
        println("== $step")
        // Reading the started intent takes it off the shadow's record, so each intent is handled
        // only once.
        val started: Intent? = shadowOf(top).nextStartedActivity
        if (started != null) {
            val component = started.component
            // An intent with no component, such as a chooser, is only printed.
            if (component == null) {
                println("started intent (handled by the system): $started")
            } else {
                // Class.forName throws if the named class is not on the test classpath.
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(component.className) as Class<Activity>
                // The current top is paused before the new one is set up, in the order the system
                // uses.
                stack.last().pause()
                stack.add(Robolectric.buildActivity(type, started).setup())
                // The recursive call settles and prints the new screen; the return skips printing
                // the covered one.
                settle("opened ${type.simpleName}")
                return
            }
        }
        // A finishing activity is popped only when another lies below it, so a finishing main
        // screen stays on the stack and is still printed.
        if (top.isFinishing && stack.size > 1) {
            stack.removeAt(stack.size - 1).destroy()
            // The activity below becomes top and resumes.
            stack.last().resume()
        }
        // Only the latest toast is printed, and the reset ensures it is reported once.
        ShadowToast.getLatestToast()?.let { println("toast: ${ShadowToast.getTextOfLatestToast()}"); ShadowToast.reset() }
        // isTaskMovedToBack shows that back sent the app to the background instead of finishing
        // it.
        println("activity: ${top.javaClass.simpleName}" + if (shadowOf(top).isTaskMovedToBack) " (task moved to back)" else "")
        printViews(top.window.decorView, "  ")
    }

    /**
     * Walks depth-first, adding one space of indent per level. A hidden view is skipped together
     * with its whole subtree.
     */
    private fun printViews(view: View, indent: String) {
        if (!view.isShown) return
        // App resource ids have 0x7f in the top byte, so an id like 0x7f0a0012 gets a name. A view
        // without an id (-1, top byte 0xff) gets none.
        val name = if (view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        // Empty text counts as no text; a WebView contributes its URL instead.
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() } ?: (view as? WebView)?.url
        // A view with neither a name nor text prints nothing, but its children are still visited.
        // Output looks like "  tab_layout" or "   -: \"Jokes\"".
        if (name != null || text != null) println("$indent${name ?: "-"}${text?.let { ": \"$it\"" } ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent ")
    }
}
