/*
 * Shows a horizontal row of dots, one per entry in a PaletteClassifyItem, with the selected dot
 * drawn wider. setNewData hides the view and clears the list when there are fewer than 2 entries.
 * Otherwise it shows the view, checks the requested selection and refills the inner adapter. The
 * adapter reads the outer selectPosition while binding each dot to set its width.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.kt.isVisible
import com.ralbetec.android.adapter.BaseQuickAdapter
import com.ralbetec.android.adapter.BaseViewHolder
import com.superdo.magina.autolayout.AutoLayout

/**
 * 材料指示视图.
 */
class MaterialIndicatorView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : RecyclerView(context, attributeSet) {

    private val indicatorAdapter = Adapter()
    /**
     * Read by the inner adapter during binding, so it is updated before the adapter gets new data.
     */
    private var selectPosition = 0

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = indicatorAdapter
    }

    fun setNewData(classifyItem: PaletteClassifyItem, selectPosition: Int = 0) {
        if (classifyItem.count < 2) {
            isVisible = false
            indicatorAdapter.setNewData(listOf())
            return
        } else {
            isVisible = true
            this.selectPosition = 0
            // An out-of-range request falls back to 0: with count 3 and selectPosition 5, the
            // first dot is selected.
            if (selectPosition in 0 until classifyItem.count) {
                this.selectPosition = selectPosition
            }
            // The items are just the index strings "0" to "count-1"; only their number matters.
            indicatorAdapter.setNewData(Array(classifyItem.count) { "$it" }.toList())
        }
    }

    inner class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.color_item_dot_indicator) {

        override fun convert(helper: BaseViewHolder, item: String?) {
            val indicatorView = helper.getView<View>(R.id.indicator_view)

            // The selected dot is 50 units wide and the others 20, scaled by the AutoLayout unit
            // size.
            indicatorView.layoutParams.width =
                ((if (selectPosition == helper.bindingAdapterPosition) 50 else 20) * AutoLayout.getUnitSize()).toInt()
            // Assigning the params back makes the view request a new layout, so the changed width
            // takes effect.
            indicatorView.layoutParams = indicatorView.layoutParams
        }
    }
}
