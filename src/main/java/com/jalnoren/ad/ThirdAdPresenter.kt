/*
 * Maps an advertiser type code to a plugin path or a short tag, and starts native ad requests
 * through the matching plugin. makeNativeAdRequest hands its work to ThreadManager, resolves the
 * path and loads the plugin. It then either forwards the config and listener to the plugin or
 * reports the failure on the listener.
 */
package com.jalnoren.ad

import android.text.TextUtils
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.managers.ThreadManager
import com.jalnoren.plugins.interfaces.IBannerV2
import com.jalnoren.utils.KidsLogUtil
import com.jalnoren.utils.PluginUtil

/**
 * Description：根据adtype拉取具体广告view
 */
object ThirdAdPresenter {

    /**
     * An empty result marks the type as unsupported, and makeNativeAdRequest relies on this to
     * fail early.
     */
    fun getPluginNameByAdType(adtype: String): String {
        return when (adtype) {
            "13" -> "/Plugin_Gdt/Gdt"
            "15" -> "/Plugin_ToutiaoAd/ToutiaoAd"
            "32" -> "/Plugin_KuaiShouAd/KuaiShouAd"
            "24" -> "/Plugin_TopOn/TopOn"
            "2" -> "/Plugin_Bdad/Bdad"
            "35" -> "/Plugin_DopuAd/DopuAd"
            else -> ""
        }
    }

    /**
     * Also covers code "11", which has no plugin path, so a request for that type ends with
     * ERROR_AD_TYPE_NOT_SUPPORTED.
     */
    fun getAdTagByAdType(adtype: String): String {
        return when (adtype) {
            "13" -> "GDT"
            "15" -> "TT"
            "32" -> "KS"
            "24" -> "TopOn"
            "11" -> "OPPO"
            "2" -> "Baidu"
            "35" -> "Bopu"
            else -> ""
        }
    }

    fun makeNativeAdRequest(config: AdConfigItemBean, listener: NativeAdListener) {
        ThreadManager.getInstance().run(object : Runnable {
            override fun run() {
                val pluginName = getPluginNameByAdType(config.advertiserType)
                if (TextUtils.isEmpty(pluginName)) {
                    listener.onAdLoadFail(NativeAdListener.ERROR_AD_TYPE_NOT_SUPPORTED)
                    return
                }
                var plugin: IBannerV2? = null
                // Any exception from the lookup or from the cast, such as a plugin that is not an
                // IBannerV2, is logged and leaves plugin null. That null then reports
                // ERROR_PLUGIN_IS_EMPTY.
                try {
                    plugin = PluginUtil.getPluginWithoutCheck(pluginName) as IBannerV2?
                } catch (e: Exception) {
                    KidsLogUtil.printStackTrace(e)
                }
                if (plugin == null) {
                    listener.onAdLoadFail(NativeAdListener.ERROR_PLUGIN_IS_EMPTY)
                    return
                }
                plugin.makeNativeAdRequest(config, listener)
            }
        })
    }

}
