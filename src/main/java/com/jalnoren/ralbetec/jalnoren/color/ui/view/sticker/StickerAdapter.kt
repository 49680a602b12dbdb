/*
 * Binds sticker items into a list that tracks a single selected position, starting at 0. A tap
 * passes a 400 ms double-click guard, moves the selection through setSelected, and plays a sound
 * chosen by whether the item is a photo frame. setSelected redraws only the old and new rows. On
 * those redraws, convert reads selectedPosition to decide whether a photo-frame row shows its
 * highlight animation.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.sticker

import android.graphics.drawable.Drawable
import android.view.View
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorItemStickerBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.ralbetec.jalnoren.color.data.item.StickerItem
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralbetec.android.adapter.BaseQuickAdapter
import com.ralbetec.android.adapter.BaseViewHolder

class StickerAdapter(private val onSelectedCallback: (position: Int, item: StickerItem) -> Unit) :
    BaseQuickAdapter<StickerItem, StickerAdapter.StickerViewHolder>(R.layout.color_item_sticker) {
    private var selectedPosition = 0
    private val paddingSize = 5.toAutoSize()
    /**
     * Built on first bind, and the same instance is then set as the background of every sticker
     * view.
     */
    private val background: Drawable by lazy(BorderDrawableFactory)

    /**
     * If the position is unchanged, no rows are redrawn, but the callback still fires unless
     * notifyCallback is false. For example, re-tapping the sticker at 2 reports (2, data[2])
     * again.
     */
    fun setSelected(selectedPosition: Int, notifyCallback: Boolean = true) {
        val preSelectPosition = this.selectedPosition
        this.selectedPosition = selectedPosition
        if (preSelectPosition != this.selectedPosition) {
            notifyItemChanged(preSelectPosition)
            notifyItemChanged(this.selectedPosition)
        }
        if (notifyCallback) {
            // The new position is expected to be an index inside data.
            onSelectedCallback(selectedPosition, data[selectedPosition])
        }
    }

    override fun convert(helper: StickerViewHolder, item: StickerItem) {
        // The listener is set again on every bind, so it always holds the item that is currently
        // bound.
        helper.binding.ivSticker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastDoubleClick(v, 400L)) {
                    return
                }
                // adapterPosition is read at click time, so it reflects where the row sits now.
                setSelected(helper.adapterPosition)
                if (item.isPhotoFrame()) {
                    SoundManager.getInstance().playClick()
                } else {
                    SoundManager.getInstance().play(SoundType.ClickSelectSticker)
                }
            }
        })
        helper.binding.ivSticker.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
        helper.binding.ivSticker.setBackgroundDrawable(background)
        if (item.isPhotoFrame()) {
            // For photo frames, only the selected row shows the highlight and loads its animation.
            // This also hides any highlight a recycled view carried over.
            helper.binding.kivHighlight.setVisible(helper.adapterPosition == selectedPosition)
            if (helper.adapterPosition == selectedPosition) {
                helper.binding.kivHighlight.loadPagInAsset("pag/frame_highlight.pag")
            }
        }
        // DiskCacheStrategy.NONE makes Glide skip its disk cache for this image.
        Glide.with(helper.binding.ivSticker)
            .load(item.getPaletteImagePath())
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(helper.binding.ivSticker)
    }

    class StickerViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val binding = ColorItemStickerBinding.bind(itemView)
    }
}
