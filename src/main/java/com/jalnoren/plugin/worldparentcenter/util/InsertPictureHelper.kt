/*
 * Decides whether a configured promotional picture popup may appear, and records what the user did
 * with it in the "WorldPrefsFile" preferences. show() runs cheap gates first (non-null input,
 * network, nothing already showing, not default-page mode), then checkCanShow, then an optional
 * open-game-count check, and only then builds and shows an InsertPicturePopup. Two keys are kept
 * per picture id: a show counter, where -1 means never show again, and the last day the popup was
 * shown. The mark and counter methods write these keys, and checkCanShow reads them on the next
 * attempt.
 */
package com.jalnoren.plugin.worldparentcenter.util

import android.app.Activity
import android.text.TextUtils
import com.jalnoren.analytics.aiolos.AiolosSingleThread
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager
import com.jalnoren.gamecore.manager.WorldDefaultPageManager
import com.jalnoren.gamecore.utils.WorldSPUtil
import com.jalnoren.plugin.worldparentcenter.bean.InsertPictureBean
import com.jalnoren.plugin.worldparentcenter.dialog.InsertPicturePopup
import com.jalnoren.plugin.xpopup.core.PopupCallBack
import com.jalnoren.service.api.account.AccountPao
import com.jalnoren.service.api.pay.GooglePayPao
import com.jalnoren.service.api.webview.WebViewManager
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.KidsNetUtil
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import kotlin.jvm.JvmStatic

object InsertPictureHelper {

    private const val TAG = "InsertPictureHelper"
    private const val SP_KEY_PREFIX = "gp_insert_pic_show_num_"
    /**
     * 记录最后一次展示的日期
     */
    private const val SP_KEY_SHOW_DAY_PREFIX = "gp_insert_pic_show_day_"

    /**
     * Shared by every call: it is set in the popup's onShow and cleared in its onDismiss, and
     * while it is true show() returns false.
     */
    private var isShowing = false

    @JvmStatic
    fun show(activity: Activity?, insertPictureBean: InsertPictureBean?): Boolean {
        L.d(TAG, "show dialog showWelfareDialog")
        if (insertPictureBean == null) {
            return false
        }
        if (activity == null) {
            return false
        }
        if (!KidsNetUtil.isConnect()) {
            return false
        }
        if (isShowing) {
            return false
        }
        if (WorldDefaultPageManager.get().isDefaultPageModel) {
            return false
        }

        if (!checkCanShow(insertPictureBean)) {
            return false
        }

        // A packageNum of 0 or less skips the open-game-count check entirely.
        if (insertPictureBean.packageNum > 0) {
            if (!insertPictureBean.checkPackageNum(WorldSPUtil.getOpenGameCount())) {
                return false
            }
        }
        val insertPicturePopup = InsertPicturePopup(activity, insertPictureBean)
        insertPicturePopup.setCallBack(object : PopupCallBack<InsertPicturePopup?> {
            override fun onDismiss(dialog: InsertPicturePopup?) {
                isShowing = false
            }

            override fun onShow(dialog: InsertPicturePopup?) {
                isShowing = true
                AiolosSingleThread.recordEvent(
                    WorldCommonAnalyticsManager.MAIN_ACTIVITY_DIALOG_SHOW,
                    insertPictureBean.getId()
                )
            }
        })
        insertPicturePopup.show()
        // true only means a popup was created and show() was called on it.
        return true
    }

    /**
     * 判断弹窗是否可展示
     */
    @JvmStatic
    fun checkCanShow(insertPictureBean: InsertPictureBean): Boolean {
        var canShow = true

        val id = insertPictureBean.getId()
        // 同一天，已展示过
        val maxFirstOfferBean = SpUtil.getInstance("WorldPrefsFile").get(
                SP_KEY_SHOW_DAY_PREFIX + id,
                ""
            )
        // The stored day string is compared with today's DateUtil.getCurDate() string, so a match
        // hides the popup until the date changes.
        if (TextUtils.equals(maxFirstOfferBean, DateUtil.getCurDate())) {
            L.d(TAG, "checkCanShowWelfareDialog >> 今天已展示过")
            return false
        }

        // 跳转支付的弹窗，如果已是会员，不展示
        if (insertPictureBean.getUrl() != null && insertPictureBean.getUrl()
                .contains("business/googlePay")
        ) {
            // Only URLs containing the Google Pay path are suppressed for VIP accounts; all other
            // URLs ignore VIP state.
            if (AccountPao.isVip()) {
                return false
            }
        }

        // 控制逻辑是：需要 GP SDK 拿到商品，才可以展示弹窗
        if (insertPictureBean.isDiscountShow == 1) {
            // When isDiscountShow is 1, GooglePayPao must already hold a first-offer product; null
            // hides the popup.
            val maxFirstOffer = GooglePayPao.getMaxFirstOfferBean()
            if (maxFirstOffer == null) {
                return false
            }
        }

        // 配置的展示次数
        val showNum = insertPictureBean.getShowNum()
        // 本地记录的展示次数
        val localShowNum = SpUtil.getInstance("WorldPrefsFile")
            .get(SP_KEY_PREFIX + id, 0)
        L.d(
            TAG,
            "checkCanShowWelfareDialog >> id = " + id + " showNum = " + showNum + " localShowNum = " + localShowNum
        )
        // -1 is the permanent block, and a showNum of 0 means no cap. Example: with showNum 3, a
        // stored count of 3 hides the popup, while a count of 2 lets it show.
        if (localShowNum == -1) {
            canShow = false
        } else if (showNum != 0 && localShowNum >= showNum) {
            // 展示次数达到上限
            canShow = false
        }

        return canShow
    }

    /**
     * 打开浏览器
     */
    @JvmStatic
    fun openBrowser(insertPictureBean: InsertPictureBean) {
        val url = insertPictureBean.getUrl()

        if (TextUtils.isEmpty(url)) {
            return
        }

        // Marked before the web view opens, so this id is blocked as soon as a non-empty URL is
        // followed.
        markDialogClicked(insertPictureBean)

        WebViewManager.get().openWebViewProtocol(url)
    }

    /**
     * 标记点击
     */
    @JvmStatic
    fun markDialogClicked(insertPictureBean: InsertPictureBean) {
        val id = insertPictureBean.getId()
        L.d(TAG, "markDialogClicked >> id = $id")
        // -1 blocks this id in checkCanShow for good, and the day key also blocks it for the rest
        // of today.
        SpUtil.getInstance("WorldPrefsFile")
            .set(SP_KEY_PREFIX + insertPictureBean.getId(), -1)
        SpUtil.getInstance("WorldPrefsFile").set(
            SP_KEY_SHOW_DAY_PREFIX + insertPictureBean.getId(),
            DateUtil.getCurDate()
        )
    }

    /**
     * 标记关闭（展示次数自增）
     */
    @JvmStatic
    fun markDialogClosed(insertPictureBean: InsertPictureBean) {
        val id = insertPictureBean.getId()
        L.d(TAG, "markDialogClicked >> id = $id")

        // Nothing is recorded unless checkCanShow passes, so a second close on the same day is not
        // counted. Example: with showNum 2 and count 1, a close writes today's date and a count of
        // 2, which reaches the cap.
        if (checkCanShow(insertPictureBean)) {
            SpUtil.getInstance("WorldPrefsFile").set(
                SP_KEY_SHOW_DAY_PREFIX + insertPictureBean.getId(),
                DateUtil.getCurDate()
            )

            // 不是不限制展示次数
            if (insertPictureBean.showNum != 0) {
                // 关闭后，本地记录的展示次数 +1
                val localShowNum: Int = SpUtil.getInstance("WorldPrefsFile")
                    .get(SP_KEY_PREFIX + id, 0)
                // Read-then-write of the counter; popups with showNum 0 never get a count.
                SpUtil.getInstance("WorldPrefsFile")
                    .set(SP_KEY_PREFIX + id, localShowNum + 1)
            }
        }
    }

    /**
     * 初始化展示次数，置 0
     */
    @JvmStatic
    fun resetShowNum(insertPictureBean: InsertPictureBean) {
        val id = insertPictureBean.getId()
        // Only the counter is reset; the last-day key stays, so a popup already shown today
        // remains hidden until the date changes.
        SpUtil.getInstance("WorldPrefsFile").set(SP_KEY_PREFIX + id, 0)
    }

    /**
     * 置 -1，永不展示
     */
    @JvmStatic
    fun setShowNumZero(insertPictureBean: InsertPictureBean) {
        val id = insertPictureBean.getId()
        // Writes -1, which checkCanShow treats as never show again.
        SpUtil.getInstance("WorldPrefsFile").set(SP_KEY_PREFIX + id, -1)
    }

    /**
     * 累加展示次数 +1
     */
    @JvmStatic
    fun subShowNum(insertPictureBean: InsertPictureBean) {
        val id = insertPictureBean.getId()
        val localShowNum: Int = SpUtil.getInstance("WorldPrefsFile")
            .get(SP_KEY_PREFIX + id, 0)
        // Adds one with no checkCanShow call, no showNum 0 exception and no update to the day key;
        // a stored -1 becomes 0, which lifts the permanent block.
        SpUtil.getInstance("WorldPrefsFile").set(SP_KEY_PREFIX + id, localShowNum + 1)
    }
}
