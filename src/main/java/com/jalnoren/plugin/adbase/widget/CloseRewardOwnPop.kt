/*
 * A popup shown when an own rewarded ad is being closed. It fills the common popup's title,
 * content and button texts from string resources, ignores outside touches and back cancel, and
 * uses its own layout.
 */
package com.jalnoren.plugin.adbase.widget

import android.content.Context
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.xpopup.popup.CommonPopup
import com.jalnoren.utils.UIUtil

/**
 * ================================================
 * 描    述：自有激励广告关闭弹窗
 * ================================================
 */
internal class CloseRewardOwnPop(context: Context) : CommonPopup(context) {

    init {
        setShowClose(true)
        titleText = UIUtil.getString(R.string.close_reward_own_title)
        contentText = UIUtil.getString(R.string.close_reward_own_content)
        cancelText = UIUtil.getString(R.string.close_reward_own_cancel)
        confirmText = UIUtil.getString(R.string.close_reward_own_btn)

        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun initPopup(popupView: BaseXPopupView) {
        super.initPopup(popupView)
        // The close icon behaves like the cancel button: it notifies onCancelListener before
        // dismissing, so callers handle both the same way.
        closeIv?.setOnClickListener {
            onCancelListener.onClick(this)
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.adbase_pop_reward_own_close
    }
}
