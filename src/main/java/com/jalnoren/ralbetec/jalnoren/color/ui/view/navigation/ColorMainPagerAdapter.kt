/*
 * Supplies one pager page per navigation entry, creating each page's fragment from the entry's
 * class.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * @Desc 七彩树主页面 pager adapter
 */
class ColorMainPagerAdapter(fragmentActivity: FragmentActivity, private val navigationBars: List<NavigationBarEnum>) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return navigationBars.size
    }

    override fun createFragment(position: Int): Fragment {
        // The reflective call needs a public no-argument constructor on each fragment class,
        // otherwise getConstructor throws.
        return navigationBars[position].fragmentClass.getConstructor().newInstance()
    }

}
