/*
 * Full-screen popup that slides in from the right and lists themes with local drawing records.
 * initPopup binds the layout, wires the guarded close button, pushes the top spacer below the
 * notch, and builds the grid with the home column count. It loads the data in the same pass, so
 * the loading view is hidden straight away. Clicks on an item or its children go to
 * MainThemeListHelper with no title and the source tag my_paintings.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupMyPaintingsBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil

/**
 * 我的作品：列出有绘制记录的主题，点击进入绘制
 */
class MyPaintingsPopup(
    private val activity: FragmentActivity,
    private val mainViewModel: ColorMainViewModel
) : BaseXPopup(activity) {

    private val themeAdapter = ColorThemeAdapter(true)

    init {
        canceledOnTouchOutside = false
        setPopupAnimation(PopupAnimation.TranslateAlphaFromRight)
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_my_paintings
    }

    override fun initPopup(popupView: BaseXPopupView) {
        val layoutBinding = ColorPopupMyPaintingsBinding.bind(getView(R.id.popup_content_layout))
        layoutBinding.flClose.setOnClickListener {
            // A click that ClickUtils reports as a fast repeat within 800 ms is dropped, so a
            // double tap cannot dismiss twice.
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            dismiss()
        }
        val layoutParams = layoutBinding.spTop.layoutParams
        // The notch height is applied only when the spacer's params support margins; otherwise the
        // spacer keeps its layout value.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = NotchScreenUtil.getNotchSize(context)
            layoutBinding.spTop.layoutParams = layoutParams
        }
        layoutBinding.rvLocal.layoutManager = GridLayoutManager(context, MainThemeListHelper.getMainColumnCount())
        layoutBinding.rvLocal.adapter = themeAdapter
        themeAdapter.setOnItemClickListener { _, view, position ->
            MainThemeListHelper.handleMainThemeItemClick(activity, themeAdapter, view, position, null, "my_paintings")
        }
        themeAdapter.setOnItemChildClickListener { adapter, view, position -> themeAdapter.onItemClickListener.onItemClick(adapter, view, position) }
        // The local list is derived from the full classify list synchronously, on this thread.
        val localItem = ThemeDataHelper.getLocalThemeItemList(ThemeDataHelper.getClassifyList())
        themeAdapter.setNewData(localItem.themeBeanList)
        layoutBinding.loadingView.setVisible(false)
    }
}
