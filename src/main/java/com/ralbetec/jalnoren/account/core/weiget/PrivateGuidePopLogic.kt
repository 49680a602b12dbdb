/*
 * Shows a guide bubble in a popup anchored to a target view and hides its container while the soft
 * keyboard is up. init builds and shows the popup once, while show and hide only toggle the inner
 * container and its animations, so init must run first for them to have any effect. The shown
 * flag, set by show and cleared by hide, decides whether keyboard changes may toggle the
 * container. destroy hides the guide, dismisses the popup, unregisters the keyboard listener and
 * drops the Activity.
 */
package com.ralbetec.jalnoren.account.core.weiget

import com.superdo.magina.autolayout.util.LayoutUtil
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.jalnoren.plugin.account.R
import com.ralbetec.android.base.log.AppLogger
import com.ralbetec.jalnoren.account.core.utils.KeyboardUtils

class PrivateGuidePopLogic(
    var activity: Activity?,
    private val targetView: View,
    private val bgType: Int
) {

    private var parentView: View? = null
    private var guideView: PrivateGuideView? = null
    private var popupWindow: PopupWindow? = null
    private var shown: Boolean = false

    companion object {
        const val TAG = "PrivateGuidePopLogic_TAG"
    }

    // 初始化引导浮层
    fun init() {
        // Runs only once per instance and only for a live Activity, since popupWindow stays
        // non-null afterwards, even after destroy.
        if (popupWindow == null && activity != null && !activity!!.isDestroyed) {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.account_pop_private_guide, null)
            guideView = view.findViewById(R.id.private_guide_view)
            guideView?.setBgType(bgType)
            parentView = view.findViewById(R.id.parentFl)
            popupWindow = PopupWindow(
                view, LayoutUtil.unit2Px(500f), LayoutUtil.unit2Px(118f)
            ).apply {
                // The popup takes no touch events.
                isTouchable = false
                inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            }
            try {
                // Background types 2 and 4 sit 147 units above the anchor's bottom edge and all
                // others 8 units; both cases shift 94 units left.
                when (bgType) {
                    2, 4 -> popupWindow?.showAsDropDown(
                        targetView,
                        -LayoutUtil.unit2Px(94f),
                        -LayoutUtil.unit2Px(147f)
                    )
                    else -> popupWindow?.showAsDropDown(
                        targetView,
                        -LayoutUtil.unit2Px(94f),
                        -LayoutUtil.unit2Px(8f)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            KeyboardUtils.registerSoftInputChangedListener(activity,
                object : KeyboardUtils.OnSoftInputChangedListener {
                    override fun onSoftInputChanged(height: Int) {
                        AppLogger.log(TAG,"键盘高度回调：高度：" + height)
                        // The visibility change is posted to the guide view and applies only while
                        // shown, so a hidden guide stays hidden when the keyboard closes.
                        guideView?.post(Runnable {
                            if (shown) {
                                parentView?.visibility = if (KeyboardUtils.isSoftInputVisible(activity)) View.GONE else View.VISIBLE
                            }
                        })
                    }
                })
        }

    }

    // 显示引导
    fun show() {
        parentView?.visibility = View.VISIBLE
        guideView?.startShowAnimotion()
        shown = true
    }

    // 隐藏引导
    fun hide() {
        guideView?.stopShowAnimotion()
        guideView?.stopBreathAnimation()
        parentView?.visibility = View.GONE
        shown = false
    }

    // 执行呼吸动画
    fun breath() {
        guideView?.startBreathAnimation()
    }

    // 销毁
    fun destroy() {
        hide()
        shown = false
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        // Unregistered before the Activity reference is cleared, because the call takes that
        // Activity.
        KeyboardUtils.unregisterSoftInputChangedListener(activity)
        activity?.let {
            activity = null
        }
    }


}
