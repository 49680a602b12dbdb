/*
 * Builds one pager page per PaletteBean, each with a grid of colors in a fixed 7-column layout. A
 * slider is shown only for the color type or the "effect" group. When the user picks a color on
 * any page, it is stored in lastSelectTexture and reported through onColorSelected. Slider moves
 * build a new Texture from that last pick with the slider value and set SpKeyColor.useBrightness.
 * Each page's list, slider and adapter are cached by position so callers can reach them later.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.base.adapter.ViewPagerAdapter
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.kt.isVisible
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PaletteBean
import com.jalnoren.ralbetec.jalnoren.color.core.bean.Texture
import com.jalnoren.ralbetec.jalnoren.color.core.constant.ColorType
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.chad.library.adapter.base.BaseViewHolder
import com.superdo.magina.autolayout.AutoLayout

/**
 * 画笔分类ViewPager适配器.
 */
class PaletteClassifyViewPagerAdapter(
    private val onColorSelected: (texture: Texture) -> Unit
) : ViewPagerAdapter<PaletteBean>(ArrayList()) {

    /**
     * A single instance is shared by all pages; it computes offsets from each parent's own width
     * and item count.
     */
    private val colorItemDecoration = ColorItemDecoration()
    /**
     * Keyed by page position; binding a page again replaces its earlier entry.
     */
    private val colorAdapterCache = SparseArrayCompat<PageRvWrapper>()
    /**
     * Set only when the callback reports bySelect; it is shared by all pages, and slider moves do
     * nothing while it is null.
     */
    var lastSelectTexture: Texture? = null
        private set

    override fun getLayoutId() = R.layout.color_item_page_palette

    override fun convert(helper: BaseViewHolder, position: Int, item: PaletteBean) {
        val slider = helper.getView<ColorSlider>(R.id.panel_slider_view).apply {
            isVisible = item.type == ColorType.COLOR || item.group == "effect"
        }
        val adapter = PaletteColorAdapter { texture, bySelect ->
            if (texture.color != Int.MAX_VALUE) {
                slider?.setColor(texture.color)
            }
            if (bySelect) {
                lastSelectTexture = texture
                onColorSelected.invoke(texture)
            }
        }.apply {
            setPalette(item, 0, position == 0)

        }


        helper.getView<RecyclerView>(R.id.panel_rv).apply {
            colorAdapterCache.put(
                position, PageRvWrapper(position, this, slider, adapter)
            )
            // With no animator, the notifyItemChanged calls made while the slider moves redraw the
            // cell without a change animation.
            itemAnimator = null
            layoutManager = ColorLayoutManager(helper.itemView.context)
            this.adapter = adapter
            addItemDecoration(colorItemDecoration)
        }

        // Each move recolors the selected cell and emits a Texture that keeps the last pick's type
        // and path but uses value for both color arguments.
        slider.setOnValueChangedListener { value ->
            lastSelectTexture?.let {
                adapter.setSliderColor(value)
                adapter.notifyItemChanged(adapter.selectPosition)
                onColorSelected.invoke(
                    Texture(it.type, value, value, it.path)
                )
                SpKeyColor.useBrightness = true
            }
        }
    }

    override fun lazyInit(helper: BaseViewHolder?, position: Int, item: PaletteBean?) {

    }

    /**
     * Returns null for a position whose page has never been bound.
     */
    fun getPageRvWrapper(position: Int): PageRvWrapper? = colorAdapterCache.get(position)

    class ColorItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val itemWidth = (86 * AutoLayout.getUnitSize()).toInt()
            val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
            // Assumes two rows: e.g. 14 items give 7 per row; fewer than 2 items count as
            // one per row.
            val lineMaxCount = (layoutManager.itemCount / 2).coerceAtLeast(1)
            // Example: a width of 700 with 14 items gives 7 per row; (700 - 7 * 86) / 7 = 14, so
            // each item gets 7 on the left and 7 on the right.
            val distance = (parent.width - lineMaxCount * itemWidth) / lineMaxCount
            outRect.run {
                right = distance / 2
                left = distance / 2
                top = (5 * AutoLayout.getUnitSize()).toInt()
                bottom = (5 * AutoLayout.getUnitSize()).toInt()
            }
        }
    }

    class ColorLayoutManager(context: Context) :
        GridLayoutManager(context, 7, RecyclerView.VERTICAL, false) {
        /**
         * Both directions report no scrolling, so the grid stays fixed inside its page.
         */
        override fun canScrollHorizontally() = false
        override fun canScrollVertically() = false
    }

    /**
     * Ties a page position to its list, slider and color adapter, as returned by getPageRvWrapper.
     */
    data class PageRvWrapper(
        val position: Int,
        val recyclerView: RecyclerView,
        val slider: ColorSlider,
        val colorAdapter: PaletteColorAdapter
    )
}
