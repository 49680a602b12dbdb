/*
 * A singleton facade that looks up the banner plugin by route path through ArouterHub on every
 * call and forwards to it. When the lookup throws or yields null, each method falls back to doing
 * nothing, returning false or returning null, so callers must handle a missing view.
 */
package com.jalnoren.plugins.pao

import android.content.Context
import android.view.View
import com.jalnoren.aroter.ArouterHub
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugins.interfaces.IBannerManager

object BannerManagerPao {

    fun getPlugin(): IBannerManager? {
        var bannerManager: IBannerManager? = null
        try {
            // The lookup is repeated on each call, not cached; a wrong service type raises
            // ClassCastException, which the catch below turns into null.
            bannerManager = ArouterHub.getInstance().getService("/Plugin_BannerManager/BannerManager") as IBannerManager?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bannerManager
    }

    fun initAd(adConfigItemList: List<AdConfigItemBean>?) {
        // With no plugin the configuration is discarded without any error.
        getPlugin()?.initAd(adConfigItemList)
    }

    fun isInternationalAdLoad(): Boolean {
        val plugin = getPlugin()
        return if (plugin != null) {
            plugin.isInternationalAdLoad()
        } else false
    }

    fun createBannerView(listener: BBAdListener): View? {
        val plugin = getPlugin()
        return if (plugin != null) {
            plugin.createThirdBannerView(listener)
        } else null
    }

    fun createBannerView(
        bannerB1ConfigList: ArrayList<AdConfigItemBean>,
        bannerB2ConfigList: ArrayList<AdConfigItemBean>,
        bannerPollingCallback: IBannerCallback,
        bannerNormalCallback: IBannerCallback
    ): View? {
        val plugin = getPlugin()
        return if (plugin != null) {
            plugin.createThirdBannerView(
                bannerB1ConfigList,
                bannerB2ConfigList,
                bannerPollingCallback,
                bannerNormalCallback
            )
        } else null
    }

    /**
     * Returns nullable even though the plugin method does not, so that a missing plugin can yield
     * null.
     */
    fun createBannerView(context: Context, adMediaBean: ADMediaBean): View? {
        val plugin = getPlugin()
        return if (plugin != null) {
            plugin.createAdBannerView(context, adMediaBean)
        } else null
    }

}
