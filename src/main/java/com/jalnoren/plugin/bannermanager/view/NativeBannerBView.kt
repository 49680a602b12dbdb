/*
 * Shows two native sub-banners, B1 and B2, in one layout. B2 loads first, and only a B2 success
 * starts the B1 load. A B1 load, whether it succeeds or fails, leads to a single main-thread step
 * that draws whichever parts loaded. Only a B2 failure fails the whole banner. The polling
 * callback hears about the combined banner under the tag "bannerB" (request, create, exposure,
 * error). The normal callback gets clicks and exposures for each sub-banner's own adTag.
 */
package com.jalnoren.plugin.bannermanager.view

import android.content.Context
import android.view.View
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.base.BaseBanner
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.bannermanager.R
import com.jalnoren.utils.UIUtil

/**
 * 包含banner1和banner2，先加载banner2再加载banner1，最后统一展示
 */
class NativeBannerBView(
        context: Context,
        private val bannerB1ConfigList: ArrayList<AdConfigItemBean>,
        private val bannerB2ConfigList: ArrayList<AdConfigItemBean>,
        private val bannerPollingCallback: IBannerCallback,
        private val bannerNormalCallback: IBannerCallback
) : BaseBanner(context) {
    companion object {
        const val bannerTag = "bannerB"
    }

    private var bannerB1View: NativeBannerB1View
    private var bannerB2View: NativeBannerB2View

    /**
     * The layout is inflated into this view, so rl_banner1 and rl_banner2 are its children. Both
     * fields are assigned before startLogic, because loadAd and postLoadSuccess dereference them.
     */
    init {
        inflate(context, R.layout.plugin_banner_manager_layout_native_b, this)
        bannerB1View = findViewById(R.id.rl_banner1)
        bannerB1View.setActivityName(activityName)
        bannerB2View = findViewById(R.id.rl_banner2)
        bannerB2View.setActivityName(activityName)
        startLogic()
    }

    /**
     * The polling request is reported before B2 starts loading. B2's success then chains into
     * loadB1Ad, so B1 is never requested when B2 fails.
     */
    override fun loadAd() {
        super.loadAd()
        //轮询banner，回调请求
        bannerPollingCallback.onRequest(bannerTag, null)
        bannerB2View.loadAd(bannerB2ConfigList, bannerNormalCallback, object : NativeAdListener {
            override fun onAdLoad(responseList: List<NativeAdResponse>) {
                loadB1Ad()
            }

            override fun onAdLoadFail(errorMsg: String) {
                loadAdFail(errorMsg)
            }

            override fun onAdClick() {
                bannerB2View.curAdConfig?.let {
                    bannerNormalCallback.onClick(bannerB2View.adTag, it)
                }
            }

            // Supplies the b2 layout, inflated with this view's context, as the container for the
            // ad.
            override fun getAdView(): View {
                return inflate(context, R.layout.plugin_banner_manager_layout_native_b2, null)
            }
        })
    }

    private fun loadB1Ad() {
        bannerB1View.loadAd(bannerB1ConfigList, bannerNormalCallback, object : NativeAdListener {
            override fun onAdLoad(responseList: List<NativeAdResponse>) {
                postLoadSuccess()
            }

            // A B1 failure still goes to postLoadSuccess. The combined banner then shows B2 alone,
            // because B1's isTempLoaded stays false.
            override fun onAdLoadFail(errorMsg: String) {
                postLoadSuccess()
            }

            override fun onAdClick() {
                bannerB1View.curAdConfig?.let {
                    bannerNormalCallback.onClick(bannerB1View.adTag, it)
                }
            }

            override fun getAdView(): View {
                return inflate(context, R.layout.plugin_banner_manager_layout_native_b1, null)
            }
        })
    }

    /**
     * 保证最后UI统一更新，且在主线程
     */
    private fun postLoadSuccess() {
        // Each part is drawn and its exposure reported only if its isTempLoaded flag is set. Only
        // B1 is made visible here; B2's visibility is left as it is. The polling create and
        // exposure calls and loadAdSuccess run after both checks, whatever B1's result.
        UIUtil.postTaskSafely(object : Runnable {
            override fun run() {
                if (bannerB1View.isTempLoaded) {
                    bannerB1View.visibility = View.VISIBLE
                    bannerB1View.draw()
                    //展示的时候进行回调，曝光回调当前值
                    bannerNormalCallback.onExposure(bannerB1View.adTag, bannerB1View.curAdConfig)
                }
                if (bannerB2View.isTempLoaded) {
                    bannerB2View.draw()
                    bannerNormalCallback.onExposure(bannerB2View.adTag, bannerB2View.curAdConfig)
                }
                //通知轮询回调创建和曝光
                bannerPollingCallback.onCreate(bannerTag)
                bannerPollingCallback.onExposure(bannerTag, null)
                loadAdSuccess()
            }
        })
    }

    /**
     * In this file, this is reached only from a B2 load failure. The base handling runs first,
     * then the polling callback gets the error under "bannerB".
     */
    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        //轮询banner，回调失败请求
        bannerPollingCallback.onError(bannerTag, errorMsg)
    }
}
