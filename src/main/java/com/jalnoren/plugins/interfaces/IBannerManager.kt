/*
 * Declares what a banner-ad plugin offers on top of activity lifecycle routing: accepting ad
 * configuration, reporting a load flag, and building banner views from a listener, from two config
 * lists with polling and normal callbacks, or from one ADMediaBean.
 */
package com.jalnoren.plugins.interfaces

import android.content.Context
import android.view.View
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.listeners.BBAdListener

interface IBannerManager : IARouteActivityLifecycle {

    fun initAd(adConfigItemList: List<AdConfigItemBean>?)

    fun isInternationalAdLoad(): Boolean


    fun createThirdBannerView(listener: BBAdListener): View?

    fun createThirdBannerView(bannerB1ConfigList: ArrayList<AdConfigItemBean>,
                              bannerB2ConfigList: ArrayList<AdConfigItemBean>,
                              bannerPollingCallback: IBannerCallback,
                              bannerNormalCallback: IBannerCallback
    ): View?

    fun createAdBannerView(context: Context, adMediaBean: ADMediaBean): View
}
