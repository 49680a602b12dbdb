/*
 * Callback contract for one native ad request: success delivers the list of responses, failure
 * delivers a single message string, and clicks and the host view are handled through their own
 * members.
 */
package com.jalnoren.ad

import android.view.View

/**
 * Description：原生广告请求状态回调
 */
interface NativeAdListener {

    /**
     * These strings reach onAdLoadFail unchanged as errorMsg, so code that compares messages must
     * use these constants.
     */
    companion object {
        const val ERROR_AD_TYPE_NOT_SUPPORTED = "adType is`t supported"
        const val VERSION_IS_NOT_SUPPORTED = "version is not supported"
        const val ERROR_PLUGIN_IS_EMPTY = "plugin is empty"
        const val ERROR_AD_FORMAT_NOT_SUPPORTED = "format is`t supported"
        const val ERROR_ID_IS_WRONG = "The ID is wrong"
        const val ERROR_ID_IS_EMPTY = "ID is empty"
        const val ERROR_NO_AD = "no ad"
        const val ERROR_NOT_NET = "no net"
        const val ERROR_AD_INIT_FAIL = "ad init fail"
    }

    fun onAdLoad(responseList: List<NativeAdResponse>)

    fun onAdLoadFail(errorMsg: String)

    fun onAdClick()

    fun getAdView(): View?

}
