/*
 * Serves a fixed list of fragments to a ViewPager2, one page per entry, handing back the very
 * instances it was given.
 */
package com.syvinor.tq.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainViewPager2Adapter(activity: FragmentActivity, private val pages: List<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]
}
