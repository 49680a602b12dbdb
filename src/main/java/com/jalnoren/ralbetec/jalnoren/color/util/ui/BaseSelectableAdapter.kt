/*
 * Adapter for a single-choice list that stores the selected index, redraws the old and new rows
 * when it changes, and reports the chosen item to the constructor callback. Subclasses call
 * setSelectClickListener while binding a row, so a tap plays a click sound and selects that row.
 */
package com.jalnoren.ralbetec.jalnoren.color.util.ui

import android.view.View
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.ralbetec.android.adapter.BaseQuickAdapter
import com.ralbetec.android.adapter.BaseViewHolder

/**
 * 单选列表适配器
 */
abstract class BaseSelectableAdapter<T, VH : BaseViewHolder>(
    layoutResId: Int,
    protected val onSelectedListener: (position: Int, item: T) -> Unit
) : BaseQuickAdapter<T, VH>(layoutResId) {

    /** 选中的下标 */
    @JvmField
    var selectPosition: Int = 0

    /** 设置选中的下标 */
    open fun setSelectPosition(position: Int) {
        selectPosition = position
    }

    /** 设置选中的下标 */
    open fun setSelectPosition(position: Int, notifyListener: Boolean = true) {
        // If the same position is chosen again, no rows are redrawn, but the listener still fires
        // when notifyListener is true. An index with no item skips the callback.
        val oldPosition = getSelectPosition()
        // Calls the one-argument overload, so a subclass that overrides it changes how the index
        // is stored.
        setSelectPosition(position)
        if (oldPosition != position) {
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }
        val item = getItem(position)
        if (notifyListener && item != null) {
            onSelectedListener.invoke(position, item)
        }
    }

    /** 获取选中的下标 */
    open fun getSelectPosition(): Int = selectPosition

    /**
     * 设置选中点击监听
     */
    protected fun setSelectClickListener(itemView: View, position: Int) {
        itemView.setOnClickListener {
            //点击音效
            SoundManager.getInstance().play(SoundType.ClickPaletteChanged)
            setSelectPosition(position, notifyListener = true)
        }
    }
}
