/*
 * Binds each effect option to an image tab whose icon comes from the effect name and whose
 * selected state follows the base adapter's selectPosition. Tab sizes come from
 * PaletteTabSize.Effect. Clicks are handed to the base class through setSelectClickListener, which
 * drives the listener passed to the constructor.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette

import android.widget.ImageView
import com.jalnoren.color.color.R
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorPaletteEffectItem
import com.jalnoren.ralbetec.jalnoren.color.util.ui.BaseSelectableAdapter
import com.ralbetec.android.adapter.BaseViewHolder

/**
 * 调色板选项栏效果项 Adapter
 */
internal class PaletteEffectAdapter(selectedListener: (Int, ColorPaletteEffectItem) -> Unit) :
    BaseSelectableAdapter<ColorPaletteEffectItem, BaseViewHolder>(
        R.layout.color_item_palette_indicator,
        selectedListener
    ) {
    override fun convert(helper: BaseViewHolder, item: ColorPaletteEffectItem) {
        val res = helper.getView<ImageView>(R.id.sub_tab)
        res.setImageResource(PaletteResourceConst.getSubTabResource(item.name))
        res.isSelected = selectPosition == helper.adapterPosition

        // Reassigning layoutParams makes the view apply the new size; this step is skipped while
        // the view has no params yet.
        res.layoutParams?.also {
            it.width = PaletteTabSize.Effect.convertAutoWidth()
            it.height = PaletteTabSize.Effect.convertAutoHeight()
            res.layoutParams = it
        }
        setSelectClickListener(res, helper.adapterPosition)
    }
}
