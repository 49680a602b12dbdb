/*
 * Shows sticker category icons and tracks one selected position, starting at 0. A click on an item
 * whose isHolder is false plays a sound and calls setSelectPosition. That method redraws the old
 * and new rows and reports the position. convert then marks an icon selected when its row matches
 * selectPosition.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.sticker

import android.widget.ImageView
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.ralbetec.jalnoren.color.data.item.StickerClassifyItem
import com.ralbetec.android.adapter.BaseQuickAdapter
import com.ralbetec.android.adapter.BaseViewHolder

class StickerClassifyAdapter(private val onClassifySelected: (position: Int) -> Unit) : BaseQuickAdapter<StickerClassifyItem, BaseViewHolder>(R.layout.color_item_sticker_palette_classify) {
    internal var selectPosition = 0

    fun setSelectPosition(position: Int, notifyCallback: Boolean = true) {
        val preSelectPosition = selectPosition
        selectPosition = position
        // Both rows are redrawn and the callback fires even when the position did not change. A
        // negative old position, such as -1, skips its redraw.
        if (preSelectPosition >= 0) notifyItemChanged(preSelectPosition)
        notifyItemChanged(selectPosition)
        if (notifyCallback) {
            onClassifySelected(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: StickerClassifyItem) {
        val classifyIv = holder.getView<ImageView>(R.id.classify_iv)
        classifyIv.setImageResource(StickerResourceConst.getResource(item.name))
        classifyIv.isSelected = selectPosition == holder.adapterPosition
        classifyIv.setOnClickListener {
            // Items with isHolder set ignore clicks: they play no sound and make no selection
            // change.
            if (item.isHolder) return@setOnClickListener
            SoundManager.getInstance().play(SoundType.ClickPaletteChanged)
            setSelectPosition(holder.adapterPosition)
        }
    }
}
