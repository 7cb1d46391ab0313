/*
 * Inflates fragment_haha and holds its views: the root FrameLayout, which is exposed again as
 * container, noWifi, the jokes RecyclerView, tips, hand and adsLayout. Every lookup throws if its
 * id is absent.
 */
package com.syvinor.tq.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syvinor.tq.R

/** View binding of fragment_haha, as the Android build generates it. */
class FragmentHahaBinding(
    override val root: FrameLayout,
    val container: FrameLayout,
    val noWifi: TextView,
    val hahaLrv: RecyclerView,
    val tips: LinearLayout,
    val hand: ImageView,
    val adsLayout: FrameLayout,
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHahaBinding {
            // The layout is inflated without a parent, and the cast requires a FrameLayout at its
            // top.
            val root = inflater.inflate(R.layout.fragment_haha, null, false) as FrameLayout
            // root fills both the root and the container fields.
            return FragmentHahaBinding(
                root, root,
                root.bindView(R.id.no_wifi),
                root.bindView(R.id.haha_lrv),
                root.bindView(R.id.tips),
                root.bindView(R.id.hand),
                root.bindView(R.id.ads_layout),
            )
        }
    }
}
