/*
 * Builds a horizontal, non-reversed LinearLayoutManager whose smoothScrollToPosition runs a
 * CenterSmoothScroller aimed at the requested position. The recyclerView argument must not be
 * null.
 */
package com.jalnoren.ralbetec.jalnoren.color.util.ui

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun createCenterSmoothLinearLayoutManager(context: Context) = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val smoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(recyclerView!!.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
