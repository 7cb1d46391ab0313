/*
 * Inflates activity_feedback and holds its LinearLayout root and the nine views the feedback
 * screen reads: the five sort views, subChannel, the content and link fields, and
 * feedContentCount. Every lookup goes through bindView, which throws when an id is missing, so the
 * layout must keep each of these ids.
 */
package com.syvinor.tq.databinding

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syvinor.tq.R

/** View binding of activity_feedback, as the Android build generates it. */
class ActivityFeedbackBinding(
    override val root: LinearLayout,
    val sortSuggest: TextView,
    val sortStuck: TextView,
    val sortDelete: TextView,
    val sortClean: TextView,
    val sortOther: TextView,
    val subChannel: TextView,
    val feedContent: EditText,
    val feedContentCount: TextView,
    val feedLink: EditText,
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFeedbackBinding {
            // The layout is inflated with no parent, so the root comes back detached. The cast
            // requires the layout's top view to be a LinearLayout.
            val root = inflater.inflate(R.layout.activity_feedback, null, false) as LinearLayout
            // Arguments follow the constructor's order, so ids and fields must line up pair by
            // pair.
            return ActivityFeedbackBinding(
                root,
                root.bindView(R.id.sort_suggest),
                root.bindView(R.id.sort_stuck),
                root.bindView(R.id.sort_delete),
                root.bindView(R.id.sort_clean),
                root.bindView(R.id.sort_other),
                root.bindView(R.id.sub_channel),
                root.bindView(R.id.feed_content),
                root.bindView(R.id.feed_content_count),
                root.bindView(R.id.feed_link),
            )
        }
    }
}
