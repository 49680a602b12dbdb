/*
 * Keeps three lists in step inside one palette view: a horizontal list of color groups, a pager of
 * palette pages and a list of brush effects. Picking a group moves the pager to that group's first
 * page, and swiping the pager selects the matching group, updates the page indicator and centers
 * the group list. The last chosen effect is reapplied to each newly selected page, and picked
 * colors go to onTextureChangeListener. Saved indices are kept on restore and only applied when
 * setPaletteList runs afterwards.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette

import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorViewLayoutPaletteBinding
import com.jalnoren.ralbetec.jalnoren.color.core.constant.ColorType
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.service.coloring.api.base.ModuleCallBack
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PaletteBean
import com.jalnoren.ralbetec.jalnoren.color.core.bean.Texture
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorPaletteEffectItem
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.util.ui.CenterSmoothScroller
import com.jalnoren.ralbetec.jalnoren.color.util.DrawableCache
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.superdo.magina.autolayout.AutoLayout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min

/**
 * 调色板区域
 */
class PaletteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    //滑动的PageView
    private val pageAdapter: PaletteClassifyViewPagerAdapter
    //分类列表
    private val classifyAdapter: PaletteClassifyAdapter
    //效果指示器列表
    private val effectAdapter: PaletteEffectAdapter
    private val binding: ColorViewLayoutPaletteBinding

    //保存状态
    private var saveState: PaletteSaveState? = null

    //上次选中的效果
    private var lastColorPaletteEffectItem: ColorPaletteEffectItem? = null

    //选中的颜色
    private var currentSelectTexture: Texture? = null

    //颜色选中回调
    var onTextureChangeListener: OnTextureChangeListener? = null

    init {
        // Inflating with this view as parent attaches the layout's children directly to this
        // layout.
        binding = ColorViewLayoutPaletteBinding.inflate(LayoutInflater.from(context), this)

        // Each adapter gets a private method of this view as its selection callback, so all
        // selection logic runs through the methods below.
        pageAdapter = PaletteClassifyViewPagerAdapter(::onColorSelected)
        classifyAdapter = PaletteClassifyAdapter(::onClassifySelected)
        effectAdapter = PaletteEffectAdapter(::onEffectSelected)
        // Both clip flags are off so children can draw outside their own bounds.
        setClipChildren(false)
        setClipToPadding(false)
        with(binding.paletteClassifyRv) {
            // No item animator, so selection changes redraw group items without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = classifyAdapter
            addItemDecoration(ClassifyItemDecoration())
        }
        with(binding.paletteVp) {
            // The pager keeps one page on each side of the current one alive.
            offscreenPageLimit = 1
            adapter = pageAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // ViewPager also calls this when currentItem is set in code, so onClassifySelected
                // ends up running onPagerSelected too.
                override fun onPageSelected(position: Int) {
                    onPagerSelected(position)
                }
            })
        }
        // Posted so the wide background is applied after the view is attached, and only when the
        // wide auto layout check passes.
        binding.paletteLayout.post {
            if (KidsUIUtil.isWideWithAutoLayout()) {
                binding.paletteLayout.setBackgroundResource(R.drawable.color_bg_palette_wide)
            }
        }
        // The indicator spacer height scales with the auto layout unit: 298 units.
        binding.spIndicatorPos.layoutParams.height = (AutoLayout.getUnitSize() * 298).toInt()
        DrawableCache.loadPaletteBackground(binding.ivBg)
        binding.indicatorRv.adapter = effectAdapter
    }

    /**
     * 切换颜色分类
     */
    private fun onClassifySelected(position: Int, item: PaletteClassifyItem) {
        // Jumps to the first page of the chosen group, e.g. pages grouped A, A, B, B, B and group
        // B give page 2.
        binding.paletteVp.currentItem =
            pageAdapter.data.indexOfFirst { it?.group == item.group }
        // The indicator is reset for the group without a page offset.
        binding.indicatorView.setNewData(item)
    }

    /**
     * 选中颜色
     */
    private fun onColorSelected(color: Texture) {
        currentSelectTexture = color
        onTextureChangeListener?.onTextureChange(color)
    }


    /**
     * 选中笔刷效果
     */
    private fun onEffectSelected(position: Int, item: ColorPaletteEffectItem) {
        // Remembered so onPagerSelected can apply it to pages selected later.
        lastColorPaletteEffectItem = item

        //当前分类页的颜色列表
        (pageAdapter.getPageRvWrapper(binding.paletteVp.currentItem)?.colorAdapter?.setEffectItem(
            item,
            false
        ))
        //选择了非第一个效果
        if (position > 0) {
            // Choosing any effect other than the first sets this flag, and nothing here clears it.
            SpKeyColor.useOtherEffect = true
        }
    }

    /**
     * 翻页选中
     */
    private fun onPagerSelected(position: Int) {
        // Pages are stored as nullable entries and cast here, so a null entry at the selected
        // position would throw.
        val pageItem = pageAdapter.data[position] as PaletteBean
        //找到该页所属的分组
        var index = position
        // Finds the group's position in the classify list, keeping the last match, and leaves
        // index at the page position if no group matches.
        classifyAdapter.getData().forEachIndexed { i, item ->
            if (item.group == pageItem.group) {
                index = i
            }
        }
        //相对于该分组来说在哪一页
        val count =
            position - pageAdapter.data.indexOfFirst { it?.group == pageItem.group }
        // count is the page's offset within its group: with pages A, A, B, B, B and position 3, B
        // starts at 2, so count is 1, the second page of B.
        classifyAdapter.getItem(index)?.let {
            binding.indicatorView.setNewData(it, count)
        }

        classifyAdapter.setSelectPosition(index, false)
        // A new scroller per swipe scrolls the group list until the selected group is centered.
        val centerSmoothScroller = CenterSmoothScroller(context)
        centerSmoothScroller.targetPosition = index
        binding.paletteClassifyRv.layoutManager?.startSmoothScroll(centerSmoothScroller)
        // 为选中页绑定效果
        pageAdapter.getPageRvWrapper(position)?.colorAdapter?.setEffectItem(lastColorPaletteEffectItem)
        // This looks up the classify list by the group index found above.
        classifyAdapter.getItem(index)?.let {
            // The effect list is hidden for texture groups and shown for every other type.
            binding.indicatorRv.setVisible(it.type != ColorType.TEXTURE)
        }
    }

    /**
     * 获得亮度引导view
     */
    suspend fun getBrightnessGuideView(): ColorSlider? =
        suspendCancellableCoroutine cont@{ cont ->
            postDelayed({
                // The check runs 100 ms later, giving the selected page time to be laid out.
                val paletteWrapper =
                    pageAdapter.getPageRvWrapper(classifyAdapter.selectPosition)
                val slider = paletteWrapper?.slider
                // The coroutine resumes with the slider only when it exists and is visible,
                // otherwise with null.
                if (slider != null && slider.visibility == View.VISIBLE) {
                    cont.resume(slider)
                } else {
                    cont.resume(null)
                }
            }, 100)
        }

    /**
     * 获得笔刷指引view
     */
    suspend fun getEffectGuideView(position: Int): View? = suspendCancellableCoroutine { cont ->
        binding.indicatorRv.post {
            // Posted so the effect list has laid out; findViewByPosition returns null if that
            // position has no view on screen.
            val layoutManager = binding.indicatorRv.layoutManager as LinearLayoutManager
            cont.resume(layoutManager.findViewByPosition(position))
        }
    }

    /**
     * 获得颜色指引view，没有回调时直接点击该颜色
     */
    fun getGuideView(position: Int, offset: Int, callBack: ModuleCallBack<View>?) {
        // Does nothing when there is no group item at this position.
        val classifyItem = classifyAdapter.getItem(position) ?: return
        onClassifySelected(position, classifyItem)
        // Waits 500 ms for the page change to settle before looking up the color view.
        postDelayed({
            val pageRvWrapper = pageAdapter.getPageRvWrapper(position) ?: return@postDelayed
            val layoutManager = pageRvWrapper.recyclerView.layoutManager
            if (layoutManager !is GridLayoutManager) return@postDelayed
            // offset counts from the first visible cell, e.g. first visible 4 and offset 2 target
            // cell 6.
            val firstItem = layoutManager.findFirstVisibleItemPosition() + offset
            val view = layoutManager.findViewByPosition(firstItem) ?: return@postDelayed
            // If the group is still selected, the color's ImageView goes to the callback, or is
            // clicked when there is no callback; otherwise only the guide flag is set.
            if (classifyAdapter.selectPosition == position) {
                callBack?.onResult(view.findViewById(R.id.iv_color)) ?: view.findViewById<ImageView>(
                    R.id.iv_color
                )?.performClick()
            } else {
                SpKeyColor.fillColorGuideIsShow = true
            }
        }, 500)
    }

    /**
     * 恢复调色板状态
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // States of other types go straight to super, and any exception during restore is printed
        // and swallowed.
        try {
            if (state !is PaletteSaveState) {
                super.onRestoreInstanceState(state)
                return
            }
            // Held until setPaletteList, which is where the indices are applied.
            saveState = state
            super.onRestoreInstanceState(state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存调色板状态
     */
    override fun onSaveInstanceState(): Parcelable {
        // Wraps the superclass state, and the non-null assertion throws if super returns null.
        val state = PaletteSaveState(super.onSaveInstanceState()!!)
        state.classifyIndex = classifyAdapter.selectPosition
        state.effectIndex = effectAdapter.selectPosition
        // Color index of the current page, or 0 when that page or its adapter is not available.
        state.colorIndex =
            pageAdapter.getPageRvWrapper(binding.paletteVp.currentItem)?.colorAdapter?.selectPosition
                ?: 0
        return state
    }

    /**
     *  选中指定序号的效果
     */
    fun selectEffectWithIndex(effectIndex: Int) {
        // Clamped into the effect list: with 4 effects, 7 becomes 3 and -2 becomes 0, and an empty
        // list gives 0.
        val index = max(0, min(effectAdapter.data.size - 1, effectIndex))
        effectAdapter.setSelectPosition(index)
        effectAdapter.getItem(index)?.let {
            onEffectSelected(index, it)
        }
    }

    /**
     * 设置调色盘数据
     */
    fun setPaletteList(list: List<PaletteBean>) {
        val pageList = list.toMutableList()
        // The effect list is rebuilt from TAB_PATH_MAP on every call, one item per map entry.
        effectAdapter.setNewData(PaletteResourceConst.TAB_PATH_MAP.map {
            ColorPaletteEffectItem(
                it.key,
                it.value
            )
        })
        // One group item per distinct group, in order of first appearance, with its page count:
        // groups A, A, B give (A, 2) and (B, 1).
        classifyAdapter.setNewData(pageList.groupingBy {
            it.group
        }.eachCount().map { entry ->
            PaletteClassifyItem(
                pageList.find { it.group == entry.key }?.type ?: 0,
                entry.key,
                entry.value
            )
        })
        pageAdapter.setNewData(pageList)
        val state = saveState
        // Without saved state only the first effect is selected; group and color selections are
        // left to the adapters.
        if (state == null) {
            effectAdapter.setSelectPosition(0)
        } else {
            classifyAdapter.setSelectPosition(state.classifyIndex)
            effectAdapter.setSelectPosition(state.effectIndex)
            pageAdapter.getPageRvWrapper(state.classifyIndex)?.colorAdapter?.setSelectPosition(state.colorIndex)
        }
    }

    /**
     * 保存状态
     */
    class PaletteSaveState : BaseSavedState {

        /**
         * 上次保存的分类序号
         */
        var classifyIndex = 0

        /**
         * 上次保存的效果序号
         */
        var effectIndex = 0

        /**
         * 上次保存的第几颜色
         */
        var colorIndex = 0

        /**
         * Used when saving: wraps the superclass state, with all three indices starting at 0.
         */
        constructor(parcelable: Parcelable) : super(parcelable)

        /**
         * Reads the indices in the same order writeToParcel wrote them; a null parcel leaves them
         * all 0.
         */
        constructor(parcel: Parcel?) : super(parcel) {
            classifyIndex = parcel?.readInt() ?: 0
            effectIndex = parcel?.readInt() ?: 0
            colorIndex = parcel?.readInt() ?: 0
        }

        /**
         * The write order must match the read order in the parcel constructor.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(classifyIndex)
            out.writeInt(effectIndex)
            out.writeInt(colorIndex)
        }

        /**
         * The companion is named CREATOR, the field name Parcelable looks up to rebuild saved
         * states.
         */
        companion object CREATOR : Parcelable.Creator<PaletteSaveState> {
            override fun createFromParcel(source: Parcel): PaletteSaveState {
                return PaletteSaveState(source)
            }

            override fun newArray(size: Int): Array<PaletteSaveState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 分类列表左右的间距，首尾项外侧加倍
     */
    class ClassifyItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only linear layout managers get custom offsets; any other keeps the default offsets
            // from super.
            super.getItemOffsets(outRect, view, parent, state)
            val layoutManager = parent.layoutManager
            if (layoutManager !is LinearLayoutManager) return
            val itemCount = layoutManager.itemCount
            // The outer side of the end items gets double spacing: with 14 units, the first item
            // gets 28 left and 14 right. A single item matches the first branch only.
            when (layoutManager.getPosition(view)) {
                0 -> {
                    outRect.left = fitHorizontalPadding * 2
                    outRect.right = fitHorizontalPadding
                }
                itemCount - 1 -> {
                    outRect.left = fitHorizontalPadding
                    outRect.right = fitHorizontalPadding * 2
                }
                else -> {
                    outRect.left = fitHorizontalPadding
                    outRect.right = fitHorizontalPadding
                }
            }
        }

        /**
         * 分类左右的边距 14
         */
        private val fitHorizontalPadding: Int
            get() {
                // Recomputed on each access, so it follows the current auto layout unit.
                return 14.toAutoSize()
            }


        private val itemWidth: Int
            get() {
                return PaletteResourceConst.getPaletteClassifyWidth()
            }

    }
}
