/*
 * Sends ad analytics events keyed by the fixed event IDs below, with the ad name as the parameter.
 * Request events go to the Aiolos manager, and failure events go to both Aiolos and Umeng.
 * Exposure and click events also raise campaign events when the activity is a WebViewActivity
 * page.
 */
package com.jalnoren.ad

import android.text.TextUtils
import com.ralbetec.android.base.util.AppLogger
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager

object UmUtil {

    val REQUEST = "c739207825eb4dc19463f5a2008a1fc5"
    val REQUEST_FAIL = "e8eb0cbddd834d24b56f55bcc3788273"
    val EXPLORE = "02e47f8cce6f48cfb19ab98f1c46d538"
    val CLICK = "49186dd119ff44668fd9300988dd95db"
    //运营活动埋点
    val CAMPAIGN_EXPLORE = "e3843365-62ca-44e5-a2f7-56c1efacabde"
    val CAMPAIGN_CLICK = "457820ae-0a37-4df5-ba2e-9449b5a60968"

    /**
     * 广告请求情况
     */
    fun sendEvent4Request(name: String) {
        AiolosAnalysisManager.getInstance()
                .calculateEvent(REQUEST, name)
    }

    /**
     * 广告请求失败，错误信息为空时不上报
     */
    fun sendEvent4RequestFail(name: String, errorMsg: String?) {
        // Null or empty messages are dropped, so neither Umeng nor Aiolos receives a failure event
        // without a reason.
        if (TextUtils.isEmpty(errorMsg)) {
            return
        }
        UmengAnalysisManager.getInstance()
                .recordEvent(REQUEST_FAIL, name, errorMsg)
        AiolosAnalysisManager.getInstance()
                .calculateEvent(REQUEST_FAIL, name, errorMsg)
    }

    /**
     * 广告展示曝光埋点
     */
    fun sendEvent4Explore(name: String, activityName: String) {
        AiolosAnalysisManager.getInstance()
                .calculateEvent(EXPLORE, name)
        // The base exposure event is counted before this substring check in every case. For
        // example, name "TT_BannerB2" inside a WebViewActivity records CAMPAIGN_EXPLORE with
        // "Banner2", while any other suffix is only logged.
        if (activityName.contains("WebViewActivity")) {
            AppLogger.logWithTag("===UmUtil====", "===活动页面广告曝光,传递参数为：${name}")
            if (name.endsWith("BannerB1")) {
                AiolosAnalysisManager.getInstance()
                    .recordEvent(CAMPAIGN_EXPLORE, "Banner1")
            } else if (name.endsWith("BannerB2")) {
                AiolosAnalysisManager.getInstance()
                    .recordEvent(CAMPAIGN_EXPLORE, "Banner2")
            }
        }
    }

    /**
     * 广告点击埋点
     */
    fun sendEvent4Click(name: String, activityName: String) {
        AiolosAnalysisManager.getInstance()
                .calculateEvent(CLICK, name)
        // Same rule as for exposure: the name suffix chooses Banner1 or Banner2 for
        // CAMPAIGN_CLICK, and any other name gets no campaign event.
        if (activityName.contains("WebViewActivity")) {
            AppLogger.logWithTag("===UmUtil====", "===活动页面广告点击,传递参数为：${name}")
            if (name.endsWith("BannerB1")) {
                AiolosAnalysisManager.getInstance()
                    .recordEvent(CAMPAIGN_CLICK, "Banner1")
            } else if (name.endsWith("BannerB2")) {
                AiolosAnalysisManager.getInstance()
                    .recordEvent(CAMPAIGN_CLICK, "Banner2")
            }
        }
    }
}
