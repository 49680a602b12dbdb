/*
 * Binds each sticker category page of a pager to its own vertical grid RecyclerView of stickers,
 * and caches each page's grid manager and sticker adapter by adapter position so callers can reach
 * them later. On bind, convert picks a column count from the window width and builds a
 * StickerAdapter whose click handler scrolls the tapped sticker to the top of the grid, then
 * reports it through stickerSelected. It attaches both to the page's list, which shares one view
 * pool with every other page. getPhotoFrameAdapter and getSelectStickerAdapter read from that
 * cache, which holds a page only after it has been bound.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.sticker

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorItemPageStickerPaletteBinding
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.ralbetec.jalnoren.color.data.item.StickerClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.StickerItem
import com.jalnoren.ralbetec.jalnoren.color.util.px
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSizeOrWideSize

class StickerViewPagerAdapter constructor(
    private val stickerSelected: (StickerItem) -> Unit,
) :
    com.ralbetec.android.adapter.BaseQuickAdapter<StickerClassifyItem, StickerViewPagerAdapter.StickerViewPagerHolder>(
        R.layout.color_item_page_sticker_palette
    ) {

    /**
     * Keyed by bindingAdapterPosition; rebinding the same position replaces the earlier entry.
     */
    private val stickerAdapterCache = SparseArrayCompat<PageRvWrapper>()

    /** 所有子项，共享一个 视图池 */
    private val sharedViewPool: RecyclerView.RecycledViewPool by lazy {
        val pool = RecyclerView.RecycledViewPool()
        // Keeps up to 10 spare views of view type 0 for reuse across all pages.
        pool.setMaxRecycledViews(0, 10)
        pool
    }


    override fun convert(helper: StickerViewPagerHolder, item: StickerClassifyItem) {
        // Wide portrait starts at 6 columns and drops to 5 when the width left after 6 cells of
        // 226.px is less than one more cell; if 226.px were 300 and the window 1900, then 1900 -
        // 1800 = 100 < 300, giving 5.
        var column = if (KidsUIUtil.isWideWithPortrait()) 6 else 4
        if (KidsUIUtil.isWideWithPortrait() && KidsUIUtil.getWindowWidth() - (226.px * column) < 226.px) {
            column--
        }

        val layoutManager =
            GridLayoutManager(helper.itemView.context, column, RecyclerView.VERTICAL, false)
        val rvAdapter = StickerAdapter { position, stickerItem ->
            helper.binding.panelRv.scrollToPosition(position)
            object : LinearSmoothScroller(helper.itemView.context) {
                // Returning boxStart - viewStart aligns the item's start with the list's start
                // whatever snapPreference says, so the tapped sticker ends at the top.
                override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                    return boxStart - viewStart
                }

                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Gives milliseconds per pixel; at 400 dpi that is 0.5 ms per pixel.
                    return 200f / displayMetrics.densityDpi
                }
            }.also { it.targetPosition = position }.let(layoutManager::startSmoothScroll)
            stickerSelected(stickerItem)
        }
        stickerAdapterCache.put(helper.bindingAdapterPosition, PageRvWrapper(layoutManager, rvAdapter))

        rvAdapter.setNewData(item.contentList)

        helper.binding
            .panelRv
            .apply {
                // With no item animator, replacing the data shows no change animations.
                itemAnimator = null
                adapter = rvAdapter
                this.layoutManager = layoutManager
                setRecycledViewPool(sharedViewPool)

                val margins = 12.toAutoSizeOrWideSize(18)
                // Gives the list equal start and end margins.
                layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams).apply {
                    this?.marginStart = margins
                    this?.marginEnd = margins
                }
            }
    }

    fun getPhotoFrameAdapter(): StickerAdapter? {
        // Page 0's adapter, or null until page 0 has been bound.
        return stickerAdapterCache.get(0)?.adapter
    }

    fun getSelectStickerAdapter(position: Int): PageRvWrapper? {
        return when (position) {
            // Position 0 always gives null here, so page 0 is reached only through
            // getPhotoFrameAdapter.
            0 -> null
            else -> stickerAdapterCache.get(position)
        }
    }

    class StickerViewPagerHolder(itemView: View) : com.ralbetec.android.adapter.BaseViewHolder(itemView) {
        val binding: ColorItemPageStickerPaletteBinding = ColorItemPageStickerPaletteBinding.bind(itemView)
    }

    class PageRvWrapper(
        val layoutManager: GridLayoutManager,
        val adapter: StickerAdapter
    )

}
