/*
 * Binds each palette category to an icon chosen by its group through PaletteResourceConst. The
 * icon is marked selected when its row matches the base adapter's selectPosition. The icon and its
 * row index are then passed to the base class's setSelectClickListener, which handles the
 * selection.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette

import android.widget.ImageView
import com.jalnoren.color.color.R
import com.jalnoren.ralbetec.jalnoren.color.util.ui.BaseSelectableAdapter
import com.ralbetec.android.adapter.BaseViewHolder

/**
 * 画板分类适配器.
 */
class PaletteClassifyAdapter(
    onSelectedListener: (Int, PaletteClassifyItem) -> Unit
) : BaseSelectableAdapter<PaletteClassifyItem, BaseViewHolder>(
    R.layout.color_item_palette_classify, onSelectedListener
) {

    override fun convert(holder: BaseViewHolder, item: PaletteClassifyItem) {
        val classifyIv = holder.getView<ImageView>(R.id.classify_iv).apply {
            setImageResource(PaletteResourceConst.getResource(item.group))
            isSelected = selectPosition == holder.adapterPosition
        }
        setSelectClickListener(classifyIv, holder.adapterPosition)
    }

}
