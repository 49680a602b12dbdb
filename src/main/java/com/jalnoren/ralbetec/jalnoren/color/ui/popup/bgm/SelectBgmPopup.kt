/*
 * A popup that slides up from the bottom, lists the background music entries and applies the one
 * picked. initPopup connects BgmListAdapter to the RecyclerView, marks EditBgmHelper's initial
 * position and then submits the entries. Every selection reaches onListItemClick, which passes the
 * entry's asset path to EditBgmHelper.updateNewBgm. On dismissal the id that EditBgmHelper
 * currently reports is sent to the analytics point.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.bgm

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.bean.ColorBgmEnum
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupSelectBgmBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.util.EditBgmHelper
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 选择背景音乐
 */
class SelectBgmPopup(context: Context) : BaseXPopup(context) {

    /**
     * The binding is created on first use in initPopup, so popup_content_layout must already be
     * inflated at that point.
     */
    private val binding: ColorPopupSelectBgmBinding by lazy {
        ColorPopupSelectBgmBinding.bind(getView(R.id.popup_content_layout))
    }
    /**
     * Passing the popup's own handler means every selection made through the adapter, the initial
     * one included, goes through onListItemClick.
     */
    private val bgmListAdapter: BgmListAdapter = BgmListAdapter(::onListItemClick)

    /**
     * 设置弹出动画.
     */
    init {
        setPopupAnimation(PopupAnimation.TranslateFromBottom)
    }

    override fun onDismiss() {
        super.onDismiss()
        AioClickPoint.reportDrawBgmListClose(EditBgmHelper.getCurrentBgmEnum().id)
    }

    override fun initPopup(popupView: BaseXPopupView?) {
        binding.bgmList.apply {
            adapter = bgmListAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setPadding(0, 0, 0, 52.getPx())
        }
        EditBgmHelper.run {
            // The position is set before submitList, so the listener runs only if the adapter
            // already holds an item at that index. Otherwise only the highlight index is stored
            // for the first bind.
            bgmListAdapter.setSelectPosition(getInitSelectBgmPosition())
            bgmListAdapter.submitList(getBgmEntries())
        }
        binding.ivClose.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            dismiss()
        }
        binding.vBg.apply {
            background = GradientDrawable().apply {
                // The array holds eight values, two per corner, starting top-left and going
                // clockwise. The top corners get a radius of 60 and the bottom corners stay
                // square.
                cornerRadii = floatArrayOf(
                    60F.getPx(), 60F.getPx(),
                    60F.getPx(), 60F.getPx(),
                    0F, 0F,
                    0F, 0F,
                )
                // The five colours are spread evenly from top to bottom, following the orientation
                // set below.
                colors = intArrayOf(
                    Color.parseColor("#FFE4D6FF"),
                    Color.parseColor("#FFFFE9F5"),
                    Color.parseColor("#FFFFE9E8"),
                    Color.parseColor("#FFFFFFE5"),
                    Color.parseColor("#FFE3FFFA"),
                )
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
            }
        }
    }

    private fun onListItemClick(cbe: ColorBgmEnum) {
        // Only the asset path goes on, so the music that gets applied depends entirely on how
        // EditBgmHelper handles that path.
        EditBgmHelper.updateNewBgm(cbe.assetPath)
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_select_bgm
    }

}
