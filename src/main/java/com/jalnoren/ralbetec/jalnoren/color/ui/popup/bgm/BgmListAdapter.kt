/*
 * Shows music entries as rows and keeps exactly one row highlighted. Each tap, and each call to
 * setSelectPosition, records the new index and rebinds only the old and new rows. The chosen entry
 * goes to the constructor's listener. The highlighted row swaps its static icon for a looping
 * sound-wave animation and gets the selected background, and every other row shows the plain
 * style.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.bgm

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.bean.ColorBgmEnum
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * 音乐列表适配器.
 */
class BgmListAdapter(private val onItemClickListener: (ColorBgmEnum) -> Unit) :
    BaseQuickAdapter<ColorBgmEnum, QuickViewHolder>() {

    /**
     * Index of the highlighted row. It starts at 0, so the first row looks selected until told
     * otherwise.
     */
    private var selectPosition = 0

    fun setSelectPosition(position: Int) {
        // Rows are rebound only when the index changes. For example, tapping row 2 while row 0 is
        // highlighted refreshes rows 0 and 2. The listener still runs when the same row is tapped
        // again, and it is skipped when getItem finds no item at that index.
        val lastPosition = selectPosition
        selectPosition = position
        if (lastPosition != position) {
            notifyItemChanged(lastPosition)
            notifyItemChanged(position)
        }
        getItem(position)?.let { cbe ->
            onItemClickListener.invoke(cbe)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.color_item_bgm, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ColorBgmEnum?) {
        item?.let {
            holder.setText(R.id.tv_title, it.titleRes)
            holder.setVisible(R.id.iv_sound, position == selectPosition)
            val ivSound = holder.getView<KidsImageView>(R.id.iv_sound)
            // The selected row gets the highlighted background and plays the animation in place of
            // the image. Other rows restore the plain background and the image.
            if (position == selectPosition) {
                holder.getView<View>(R.id.v_bg).background =
                    KidsDrawableUtil.newBuilder()
                        .corners(30F.getPx())
                        .borderColor(Color.parseColor("#FF6C6D76"))
                        .borderSize(3.getPx())
                        .color(Color.parseColor("#FFFEE483"))
                        .build()
                ivSound.imageView.setVisible(false)
                ivSound.requirePagView().apply {
                    setVisible(true)
                    setAssetsPath("pag/sound_wave_playing.pag")
                    setRepeatCount(-1)
                    play()
                }
            } else {
                holder.getView<View>(R.id.v_bg).background =
                    KidsDrawableUtil.newBuilder()
                        .corners(30F.getPx())
                        .borderColor(Color.parseColor("#FFA19AB5"))
                        .borderSize(3.getPx())
                        .color(Color.WHITE)
                        .build()
                ivSound.imageView.setVisible(true)
                // pagView may be null on rows that were never selected, so it is hidden and paused
                // only if present.
                ivSound.pagView?.setVisible(false)
                ivSound.pagView?.pause()
            }
            // The handler uses the position from this bind. A tap that
            // ClickUtils.isFastDoubleClick flags within 800 ms is dropped before the click sound
            // and the selection change.
            holder.itemView.setOnClickListener {
                if (ClickUtils.isFastDoubleClick(it, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                setSelectPosition(position)
            }
        }
    }

}
