/*
 * Base for full-screen guide popups that ties each showing to analytics reports tagged with the
 * subclass's reportType. initPopup places the close button below the notch, registers for process
 * foreground/background callbacks and reports the show, and onDismiss unregisters. A guide can end
 * by close, by going to the background, or by a subclass calling reportFinish, and each of these
 * sends the same pair of reports with its own reason label.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.analytics.point.color.AioNewGuidePoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.KidsAppUtil
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.view.GuideBackgroundView
import com.jalnoren.ralbetec.jalnoren.color.util.px
import com.lxj.xpopup.enums.PopupAnimation

abstract class BaseGuidePopup(context: Context) : BaseXPopup(context), KidsAppUtil.ProcessStatusCallBack {

    /**
     * Looked up lazily, so every subclass layout must contain R.id.background_view before this is
     * first read.
     */
    protected val backgroundView by lazy<GuideBackgroundView> { getView(R.id.background_view) }

    init {
        isShowShadow = false
        popupAnimation = PopupAnimation.NoAnimation
    }

    override fun onDismiss() {
        super.onDismiss()
        KidsAppUtil.removeProcessStatusCallBack(this)
    }

    override fun onProcessForeground() {}

    override fun onProcessBackground() {
        AioNewGuidePoint.reportGoBackground(reportType)
        PaintSharjahPoint.paintGuideFinished(ThemeHelper.getOpenThemeId(), reportType, "退至后台")
    }

    /**
     * Tag shared by all reports this popup sends, so one guide's show, close, background and
     * finish events can be matched.
     */
    protected abstract val reportType: String

    protected fun reportFinish() {
        AioNewGuidePoint.reportFinish(reportType)
        PaintSharjahPoint.paintGuideFinished(ThemeHelper.getOpenThemeId(), reportType, "完成")
    }

    override fun initPopup(popupView: BaseXPopupView) {
        getView<View>(R.id.close_iv)?.apply {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The top margin is the notch size plus 66.px, which keeps the close button
                    // clear of a cutout. Reassigning layoutParams makes the view apply the changed
                    // margin.
                    topMargin = NotchScreenUtil.getNotchSize(this@BaseGuidePopup.context) + 66.px
                    layoutParams = this
                }
            }
            setOnClickListener {
                dismiss()
                AioNewGuidePoint.reportClose(reportType)
                PaintSharjahPoint.paintGuideFinished(ThemeHelper.getOpenThemeId(), reportType, "退出")
            }
        }

        // Paired with the removal in onDismiss, so background reports are tied to the period the
        // popup is showing.
        KidsAppUtil.addProcessStatusCallBack(this)
        AioNewGuidePoint.reportShow(reportType)
        PaintSharjahPoint.paintGuideShow(ThemeHelper.getOpenThemeId(), reportType)
    }

}
