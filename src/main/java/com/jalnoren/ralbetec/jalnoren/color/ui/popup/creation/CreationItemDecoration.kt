/*
 * Pads every item by 10 getPx units on each side, so neighbours sit 20 apart and outer items 10
 * from the list edge.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.ralbetec.jalnoren.color.util.getPx

/**
 * 作品列表条目间距
 */
class CreationItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = 10.getPx()
        outRect.set(space, space, space, space)
    }
}
