/*
 * Binds a list of avatar images loaded with Glide and marks the selected row with a fixed
 * background color. A click passes the row's current position to setSelectPosition. That method
 * redraws only the old and new rows with RefreshSelectedPayload. For that payload,
 * onBindViewHolder updates the highlight without reloading the image, while full binds go through
 * convert.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.avatar

import android.graphics.Color
import android.widget.ImageView
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.jalnoren.ralbetec.jalnoren.color.ui.view.AvatarLayout
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.jalnoren.ralbetec.jalnoren.color.util.ui.BaseSelectableAdapter
import com.bumptech.glide.Glide
import com.ralbetec.android.adapter.BaseViewHolder

/**
 * 头像列表
 */
class AvatarAdapter(selectedListener: (position: Int, AvatarDataEnum) -> Unit) :
    BaseSelectableAdapter<AvatarDataEnum, BaseViewHolder>(
        R.layout.color_item_avatar,
        selectedListener
    ) {

    private fun setSelection(layout: AvatarLayout, isSelection: Boolean) {
        val selectColor = Color.parseColor("#c49ee9")
        if (isSelection) {
            layout.setAvatarBackground(selectColor)
        } else {
            layout.cleanBackground()
        }
    }

    /**
     * With notify false, only the highlight moves and the listener is not called. Selecting the
     * row that is already selected skips the redraw, but it still calls the listener when notify
     * is true. For example, moving from row 1 to row 3 rebinds rows 1 and 3 with the payload.
     */
    override fun setSelectPosition(position: Int, notify: Boolean) {
        val lastPosition = selectPosition
        selectPosition = position
        if (lastPosition != position) {
            //刷新变更的
            notifyItemChanged(lastPosition, RefreshSelectedPayload)
            notifyItemChanged(position, RefreshSelectedPayload)
        }

        // getItem may return null, and in that case the listener is skipped.
        val item = getItem(position)
        if (notify && item != null) {
            onSelectedListener(position, item)
        }
    }

    override fun convert(helper: BaseViewHolder, item: AvatarDataEnum) {
        val ivHeader = helper.getView<ImageView>(R.id.iv_header)
        Glide.with(ivHeader).load(item.assetPath)
            .override(150.toAutoSize(), 150.toAutoSize())
            .into(ivHeader)

        val layout = helper.itemView as AvatarLayout
        // Full binds, such as for recycled rows, set the highlight here as well as on payload
        // binds.
        setSelection(layout, selectPosition == helper.bindingAdapterPosition)
        layout.setOnClickListener { view ->
            if (ClickUtils.isFastDoubleClick(view, 800)) return@setOnClickListener
            // Reads the position when the click happens rather than when the row was bound, so it
            // stays correct after items move.
            setSelectPosition(helper.bindingAdapterPosition)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Only the first payload is checked, and anything else, including no payload, falls back
        // to a full bind.
        if (payloads.isEmpty() || payloads.first() !is RefreshSelectedPayload) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val layout = holder.itemView as AvatarLayout
            setSelection(layout, selectPosition == holder.bindingAdapterPosition)
        }
    }

    /**
     * Marker payload that limits a rebind to refreshing the selection highlight.
     */
    data object RefreshSelectedPayload
}
