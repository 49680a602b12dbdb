/*
 * Forwards payment, restore, subscription display and subscription checks to PayManager with a
 * route path chosen from the channel code. Huawei-group channels get the overseas or domestic
 * Huawei plugin path, and Xiaomi channels get their own path for payment only. pay shows a
 * verification first and runs doPayAction only on a matching result.
 */
package com.jalnoren.managers

import android.app.Activity

import com.jalnoren.bean.PurchaseDataBean
import com.jalnoren.plugins.pao.VerifyPao
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.ChannelUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.network.util.ProjectHelper

import io.reactivex.Observer

object PurchaseManager {
    /**
     * 支付
     *
     */
    fun pay(data: PurchaseDataBean) {
        // The activity is captured before verification, so payment uses the activity that was
        // current when pay was called.
        val activity = ActivityManager.getDefault().curAct
        // Only request code 275 with result code 1 proceeds; any other outcome drops the payment
        // silently.
        VerifyPao.showVerify(1, 275, null) { requestCode, resultCode, _ ->
            if (requestCode == 275 && resultCode == 1) {
                UIUtil.postTaskSafely {
                    doPayAction(activity, data)
                }
            }
        }
    }

    /**
     * 开始支付
     *
     * @param curActivity 当前activity
     * @param data 支付参数
     */
    fun doPayAction(curActivity: Activity, data: PurchaseDataBean) {
        // Channels outside the Huawei and Xiaomi groups reach PayManager with a null path and an
        // empty from.
        var path: String? = null
        var from = ""
        val channel = ProjectHelper.getChCode()
        if (ChannelUtil.isHuaweiGroup(channel)) {
            path = if (ChannelUtil.isHuaweiInternational()) {
                "/Plugin_HuaweiPay_Overseas/HuaweiPay_Overseas"
            } else {
                "/Plugin_HuaweiPay/HuaweiPay"
            }
            from = "HuaweiPay"
        } else if (ChannelUtil.isXiaomi(channel)) {
            path = "/Plugin_XiaomiUnion/XiaomiUnion"
            from = "MiPay"
        }
        // With only an else branch, every payType takes the same route.
        when (data.payType) {
            else -> {
                PayManager.toPay(curActivity, data, path, from)
            }
        }
    }

    /**
     * 恢复购买
     */
    fun restorePay() {
        // Non-Huawei channels, Xiaomi included, pass an empty path here.
        var path = ""
        val channel = ProjectHelper.getChCode()
        if (ChannelUtil.isHuaweiGroup(channel)) {
            path = if (ChannelUtil.isHuaweiInternational()) {
                "/Plugin_HuaweiPay_Overseas/HuaweiPay_Overseas"
            } else {
                "/Plugin_HuaweiPay/HuaweiPay"
            }
        }
        PayManager.restorePay(path)
    }

    /**
     * 显示购买信息（华为订阅）
     */
    fun showSubscription() {
        // The path choice matches restorePay; other channels pass an empty string.
        var path = ""
        val channel = ProjectHelper.getChCode()
        if (ChannelUtil.isHuaweiGroup(channel)) {
            path = if (ChannelUtil.isHuaweiInternational()) {
                "/Plugin_HuaweiPay_Overseas/HuaweiPay_Overseas"
            } else {
                "/Plugin_HuaweiPay/HuaweiPay"
            }
        }
        PayManager.showSubscription(path)
    }

    fun sendPurchaseSuccessEvent(data: PurchaseDataBean) {
    }

    /**
     * 判断是否有订阅
     *
     * @param observer 回调
     */
    fun hasSubscription(observer: Observer<Boolean>) {
        // Declared nullable but starts empty, so non-Huawei channels pass "" rather than null.
        var path: String? = ""
        val channel = ProjectHelper.getChCode()
        if (ChannelUtil.isHuaweiGroup(channel)) {
            path = if (ChannelUtil.isHuaweiInternational()) {
                "/Plugin_HuaweiPay_Overseas/HuaweiPay_Overseas"
            } else {
                "/Plugin_HuaweiPay/HuaweiPay"
            }
        }
        PayManager.hasSubscription(path, observer)
    }
}
