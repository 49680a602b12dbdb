/*
 * Shows a palette's colors as swatches and reports which one is picked. setPalette turns a
 * PaletteBean into Texture items, keeps them as the unmodified originDataList and fires the
 * listener for the initial pick. setEffectItem may then replace the shown data with copies that
 * carry the effect's path. setSelectPosition and convert share selectPosition and sliderColor: a
 * slider color overrides the fill of the selected solid swatch until the next selection resets it.
 * Clicks go through setSelectPosition, which repaints the old and new rows and notifies the
 * listener.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette

import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.jalnoren.color.analytics.point.color.AioThemePoint
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorItemPaletteColorBinding
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.safeParseColor
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PaletteBean
import com.jalnoren.ralbetec.jalnoren.color.core.bean.Texture
import com.jalnoren.ralbetec.jalnoren.color.core.constant.ColorType
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorPaletteEffectItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralbetec.android.adapter.BaseQuickAdapter
import com.ralbetec.android.adapter.BaseViewHolder
import com.superdo.magina.autolayout.AutoLayout

/**
 * 调色板颜色 Adapter
 */
class PaletteColorAdapter(private val onColorSelectedListener: (Texture, Boolean) -> Unit) :
    BaseQuickAdapter<Texture, PaletteColorAdapter.ColorViewHolder>(R.layout.color_item_palette_color) {

    // 色块圆角半径
    private val colorRadius = AutoLayout.getUnitSize() * 41f
    /**
     * Last effect applied; it is compared by equality, so repeating the same effect skips
     * rebuilding the list.
     */
    private var currentEffect: ColorPaletteEffectItem? = null

    /**
     * Int.MAX_VALUE means no slider override; any other value repaints the selected solid swatch
     * in that color.
     */
    private var sliderColor = Int.MAX_VALUE
    /**
     * Index into data of the highlighted swatch; only this class can change it.
     */
    internal var selectPosition = 0
        private set

    // 未套用效果的原始颜色列表
    private var originDataList: List<Texture> = ArrayList()

    /**
     * 获取当前选中的画笔颜色
     */
    fun getSelectTexture() = if (selectPosition >= 0) getItem(selectPosition) else null

    /**
     * 更换效果
     *
     * @param effect 选中的效果
     * @param scrollToSelected 为 true 时选中第一项，否则保持当前选中位置
     */
    fun setEffectItem(effect: ColorPaletteEffectItem?, scrollToSelected: Boolean = true) {
        // 首项已是素材类型时不重新生成数据
        val first = originDataList.firstOrNull()
        // When the original list already starts with a TEXTURE item, effects are never applied and
        // only the selection moves.
        if (first != null && first.type == ColorType.TEXTURE) {
            setSelectPosition(if (scrollToSelected) 0 else selectPosition)
            return
        }
        // 效果未改变，仅更新选中位置
        if (currentEffect == effect) {
            setSelectPosition(if (scrollToSelected) 0 else selectPosition)
            return
        }
        // Stored before the null check, so passing null forgets the effect without changing the
        // shown data.
        currentEffect = effect
        effect ?: return
        // 效果不一样，进行处理
        val dest = if (effect.isNone()) {
            // A "none" effect restores the original swatches instead of making copies.
            originDataList
        } else {
            originDataList.map {
                // Each copy keeps the source swatch's color and gradient and takes the effect's
                // path; for example, reportTag "warm_sun_1" with effect name "glitter" becomes
                // "warm_sun_1_glitter".
                Texture(
                    3,
                    it.color,
                    it.gradientColor,
                    effect.path
                ).apply {
                    reportTag = "${it.reportTag}_${effect.name}"
                }
            }.toMutableList()
        }
        // Only the shown data is replaced and originDataList is kept, so every effect switch
        // starts again from the unmodified colors.
        setNewData(dest)
        setSelectPosition(if (scrollToSelected) 0 else selectPosition)
    }

    /**
     * 设置调色板
     */
    fun setPalette(
        palette: PaletteBean,
        initPos: Int = 0,
        requestColor: Boolean
    ) {
        val list = mutableListOf<Texture>()
        palette.colors.forEachIndexed { index, colorBean ->
            val reportTag = "${palette.group}_${palette.name}_${index + 1}"
            // The palette type decides how each entry is parsed, and any other type adds nothing.
            // Entries whose colors fail to parse (Int.MAX_VALUE) are dropped, as are type 3
            // entries without an assets path. List indices can then differ from palette.colors
            // indices, while reportTag keeps the original 1-based index.
            when (palette.type) {
                1 -> {
                    val color = colorBean.color.safeParseColor()
                    if (color != Int.MAX_VALUE) {
                        list.add(Texture(color).apply { this.reportTag = reportTag })
                    }
                }

                2 -> {
                    val gradientColor = colorBean.gradient.safeParseColor()
                    val color = colorBean.color.safeParseColor()
                    if (color != Int.MAX_VALUE && gradientColor != Int.MAX_VALUE) {
                        list.add(
                            Texture(color, gradientColor).apply { this.reportTag = reportTag }
                        )
                    }
                }

                3 -> {
                    if (colorBean.assetsPath.isNullOrEmpty()) {
                        return@forEachIndexed
                    }
                    list.add(
                        Texture(colorBean.assetsPath).apply {
                            this.reportTag = reportTag
                            // convert paints this color behind the asset image when it is
                            // non-zero.
                            this.color = colorBean.color.safeParseColor()
                        }
                    )
                }
            }
        }
        // initPos wraps around the list size; for example, initPos 7 with 5 swatches selects index
        // 2. It is set without notify because setNewData follows and redraws every row.
        selectPosition = if (list.isEmpty()) 0 else initPos % list.size
        if (list.isNotEmpty()) {
            // The listener fires before the data is set, and it receives the caller's requestColor
            // flag rather than true.
            onColorSelectedListener.invoke(list[selectPosition], requestColor)
        }
        originDataList = list
        setNewData(list)
    }

    fun setSelectPosition(pos: Int, perform: Boolean = true) {
        // Out-of-range positions, including any position on empty data, are ignored, and the
        // slider color is left as it is.
        if (!(pos in 0 until data.size)) {
            return
        }
        val lastSelected = selectPosition
        selectPosition = pos
        // Only the rows that changed are repainted. Choosing the same row again still repaints it
        // when a slider color was showing, so the override goes away.
        if (lastSelected != selectPosition) {
            notifyItemChanged(lastSelected)
            notifyItemChanged(selectPosition)
        } else if (sliderColor != Int.MAX_VALUE) {
            notifyItemChanged(selectPosition)
        }
        // Any selection clears the slider override, so a new one must be set after this call.
        setSliderColor(Int.MAX_VALUE)
        if (perform) {
            onColorSelectedListener.invoke(data[selectPosition], true)
        }
    }

    override fun convert(holder: ColorViewHolder, item: Texture) {
        // The swatch corners are rounded to colorRadius through clipProvider.
        holder.binding.ivColor.clipToOutline = true
        holder.binding.ivColor.outlineProvider = clipProvider
        var isWhite = false
        when (item.type) {
            1 -> {
                val cornersDrawable = GradientDrawable().apply {
                    setColor(item.color)
                }
                // -1 is opaque white as an ARGB int; isWhite decides which selection drawable is
                // used below.
                isWhite = item.color == -1
                if (sliderColor != Int.MAX_VALUE && selectPosition == holder.adapterPosition) {
                    // With an override on the selected row, this reduces to whether the slider
                    // color itself is white.
                    isWhite = (isWhite && item.color == sliderColor) || (sliderColor == -1)

                    cornersDrawable.apply {
                        setColor(sliderColor)
                    }
                }
                holder.binding.ivColor.setImageDrawable(cornersDrawable)
            }

            2 -> {
                val gradientDrawable = GradientDrawable().apply {
                    colors = intArrayOf(item.color, item.gradientColor)
                    orientation = GradientDrawable.Orientation.TR_BL
                }
                holder.binding.ivColor.setImageDrawable(gradientDrawable)
            }

            3 -> {
                // A zero color means no backdrop. Otherwise a solid fill or a gradient is set as
                // the background, so it shows behind the loaded image.
                if (item.color != 0) {
                    val cornersDrawable = GradientDrawable().apply {
                        // 优先渐变色
                        if (item.color == item.gradientColor || item.gradientColor == 0) {
                            setColor(item.color)
                            isWhite = item.color == -1
                            if (sliderColor != Int.MAX_VALUE && selectPosition == holder.adapterPosition) {
                                isWhite = (isWhite && item.color == sliderColor) || (sliderColor == -1)
                                setColor(sliderColor)
                            }
                        } else {
                            colors = intArrayOf(item.color, item.gradientColor)
                            orientation = GradientDrawable.Orientation.TR_BL
                        }
                    }
                    holder.binding.ivColor.background = cornersDrawable
                }
                // The asset is loaded into the same view on every bind, with disk caching turned
                // off.
                Glide.with(holder.binding.ivColor).load(item.assetPath)
                    .diskCacheStrategy(
                        DiskCacheStrategy.NONE
                    ).into(holder.binding.ivColor)
            }
        }
        // Type 2 swatches keep isWhite false, so they always get the second selection drawable.
        if (selectPosition == holder.adapterPosition) {
            holder.binding.selectView.isVisible = true
            holder.binding.selectView.setBackgroundResource(
                if (isWhite) {
                    R.drawable.color_ic_palette_seleted
                } else {
                    R.drawable.color_ic_palette_seleted_white
                }
            )
        } else {
            holder.binding.selectView.isGone = true
        }
        // The position is read when the click happens, not at bind time, so it follows later moves
        // of the row.
        holder.binding.ivColor.setOnClickListener {
            SoundManager.getInstance().playClick()
            setSelectPosition(holder.adapterPosition)
            AioThemePoint.reportColorSelect(item.reportTag)
        }
        holder.binding.colorLayout.background = KidsDrawableUtil.newBuilder()
            .corners(AutoLayout.getUnitSize() * 43)
            .color(0x1A58506B)
            .build()
    }

    /**
     * Clips the view to a rounded rect of its current size with colorRadius corners. It is
     * initialized at construction, before any bind runs.
     */
    private val clipProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            view ?: return
            outline?.setRoundRect(0, 0, view.width, view.height, colorRadius)
        }
    }

    class ColorViewHolder(view: View) : BaseViewHolder(view) {
        val binding = ColorItemPaletteColorBinding.bind(view)
    }

    /**
     * Only stores the value; the caller must refresh the selected row for the color to show.
     */
    fun setSliderColor(mSliderColor: Int) {
        this.sliderColor = mSliderColor
    }
}
