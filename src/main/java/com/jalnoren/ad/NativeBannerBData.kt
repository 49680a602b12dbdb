/*
 * Tracks one native banner slot through its request lifecycle and keeps the response plus a
 * MaterialInfoBean built from it. Callers move the state with startLoad, loadSuccess, loadFail and
 * draw, and read it with isLoading and isLoaded. None of these checks the current state, so any
 * call order is accepted and the last call wins.
 */
package com.jalnoren.ad

import com.jalnoren.bean.AdConfigItemBean
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material.MaterialInfoBean
import com.jalnoren.utils.BusinessAdUtil
import com.ralbetec.android.base.util.AppLogger

class NativeBannerBData(val adConfigItemBean: AdConfigItemBean, positionStr: String) {

    //标志位
    var state = STATUS_NONE

    /**
     * Built once at construction from the advertiser code and the position. For example,
     * advertiserType "15" with positionStr "BannerB1" gives "TT_BannerB1", and an unknown code
     * gives the prefix "Other".
     */
    val tag = "${getAdvertiserStr(adConfigItemBean.advertiserType)}_${positionStr}"

    var nativeAdResponse: NativeAdResponse? = null

    //自由广告适配数据
    var materialInfoBean: MaterialInfoBean? = null

    fun startLoad() {
        state = STATUS_LOADING
    }

    //静态常量
    companion object {

        //未初始化
        private const val STATUS_NONE = 0

        //广告请求中
        private const val STATUS_LOADING = 1

        //广告请求失败
        private const val STATUS_FAIL = 2

        //广告请求成功，但未上画布
        private const val STATUS_LOADED = 3

        //广告已上画布
        private const val STATUS_DRAWN = 4
    }

    private fun initMaterialInfo(data: NativeAdResponse?): MaterialInfoBean {
        AppLogger.log("initMaterialInfo")
        val b = MaterialInfoBean(
            data?.title,
            data?.desc,
            data?.iconUrl,
            data?.imageUrl,
            BusinessAdUtil.getCnStrWithAdvertiser(data?.getAdType()),
            data?.appId,
            data?.unitId,
            "17"
        )
        return b
    }

    fun loadSuccess(response: NativeAdResponse) {
        nativeAdResponse = response
        state = STATUS_LOADED
        // The material fields are read from the response at this point, so assigning a new
        // nativeAdResponse later leaves materialInfoBean unchanged.
        materialInfoBean = initMaterialInfo(response)
    }

    fun loadFail() {
        state = STATUS_FAIL
    }

    fun draw() {
        state = STATUS_DRAWN
    }

    fun isLoading(): Boolean {
        return state == STATUS_LOADING
    }

    /**
     * Returns false once draw has run, so an ad that is already drawn no longer counts as loaded.
     */
    fun isLoaded(): Boolean {
        return state == STATUS_LOADED
    }

    private fun getAdvertiserStr(type: String): String {
        val advertiserType = type
        return when (advertiserType) {
            "2" -> "Baidu"
            "13" -> "GDT"
            "15" -> "TT"
            "24" -> "Topon"
            "32" -> "KS"
            "35" -> "Bopu"
            else -> "Other"
        }
    }
}
