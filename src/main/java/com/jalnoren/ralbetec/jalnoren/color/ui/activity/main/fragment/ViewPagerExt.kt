/*
 * Sets up a ViewPager2 as the main pager: it attaches the adapter, tunes the inner RecyclerView
 * and registers a page callback. The callback switches MagicHelper playback to the selected page's
 * key. It reports a selection to the caller only when the page was reached by a user drag, so
 * setCurrentItem calls made by code are not echoed back.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.widgets.magiciv.MagicHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.BaseLoopFragmentAdapter

fun ViewPager2.initMainStep(
    pagerAdapter: FragmentStateAdapter,
    onPageSelected: (Int) -> Unit
) {
    //适配器
    this.adapter = pagerAdapter

    //ViewPager2的内部实质就是一个ReecyclerView，所以这里拿到内部的RecyclerView
    val innerRv = getChildAt(0) as RecyclerView
    // Lets pages draw outside their bounds and padding, and turns off the overscroll glow.
    innerRv.apply {
        clipChildren = false
        clipToPadding = false
        isNestedScrollingEnabled = true
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    //RecyclerView的TouchSlop增大为系统默认的3倍，使得VP的滑动变得更加“吃力”
    runCatching {
        // Writes a private field through reflection; runCatching swallows any failure and leaves
        // the default slop. For example, a scaled slop of 8 px becomes 24 px.
        RecyclerView::class.java.getDeclaredField("mTouchSlop").apply {
            isAccessible = true
            set(innerRv, ViewConfiguration.get(context).scaledTouchSlop * 3)
        }
    }

    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // SETTLING is not handled, so a fling that follows a drag still counts as user-driven
            // until IDLE.
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    touchByUser = false
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    touchByUser = true
                }
            }
        }

        // Starts at 0, so the first selection of another real position switches off the key for
        // position 0.
        private var lastRealPosition = 0
        private var touchByUser = false

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            //页面的魔法分组控制
            (pagerAdapter as? BaseLoopFragmentAdapter)?.apply {
                // Keys are built from getRealPosition rather than from the raw pager index.
                val realPosition = getRealPosition(position)
                // Play is switched off for the previous page's key before this key is switched on
                // whenever the value differs from lastRealPosition.
                if (realPosition != lastRealPosition) {
                    MagicHelper.getInstance().setPlayEnable("MainViewPager$lastRealPosition", false)
                }
                MagicHelper.getInstance().setPlayEnable("MainViewPager$realPosition", true)
            }
            // Falls back to the raw index when the adapter is not a BaseLoopFragmentAdapter.
            lastRealPosition = (pagerAdapter as? BaseLoopFragmentAdapter)?.getRealPosition(position) ?: position
            // setCurrentItem never enters DRAGGING, so jumps made by the view model observer are
            // not reported back to it.
            if (touchByUser) {
                onPageSelected.invoke(position)
            }
        }
    })

}
