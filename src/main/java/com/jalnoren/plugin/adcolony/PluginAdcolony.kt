/*
 * Routes ad configs with format "2" to AdColony adapters, keeping one adapter per ad unit ID for
 * the plugin's lifetime. initAd checks the format and both IDs and reports the result through the
 * callback. It then creates or reuses the adapter for that unit. isLoaded, show and removeCallback
 * look up the same adapter and give false or do nothing when initAd never stored one.
 */
package com.jalnoren.plugin.adcolony

import android.text.TextUtils
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IAdvertising
import com.jalnoren.plugin.adcolony.adapter.AdcolonyAdapter

/**
 * AdColony广告管理类
 */
class PluginAdcolony : BasePlugin(), IAdvertising {

    /**
     * Keyed by adUnitId, so two configs with the same unit ID share one adapter.
     */
    private val adapters = mutableMapOf<String, AdcolonyAdapter>()

    override fun checkAd(data: AdConfigItemBean): Boolean {
        return TextUtils.equals(data.adFormat, "2")
    }

    override fun initAd(data: AdConfigItemBean, callback: IAdvertising.Callback?): Boolean {
        if (!checkAd(data)) {
            callback!!.loadFailure(data, "无对应广告类型:${data.adFormat}")
            return false
        }
        // Empty IDs stop here before any adapter is created, so later lookups for this unit find
        // nothing.
        if (TextUtils.isEmpty(data.adAppId) || TextUtils.isEmpty(data.adUnitId)) {
            callback!!.loadFailure(data, "ID is empty")
            callback.sendUmAdKey(data, "key为空")
            return false
        }
        callback!!.sendUmAdKey(data, "正常")
        // A repeated initAd for the same unit reuses the adapter and calls init on it again with
        // the new data and callback.
        var adapter = adapters[data.adUnitId]
        if (adapter == null) {
            adapter = AdcolonyAdapter()
        }
        adapter.init(data, callback)
        adapters[data.adUnitId] = adapter
        return false
    }

    override fun isLoaded(data: AdConfigItemBean): Boolean {
        return adapters[data.adUnitId]?.isLoaded() ?: false
    }

    override fun removeCallback(data: AdConfigItemBean, callback: IAdvertising.Callback?) {
        adapters[data.adUnitId]?.removeCallback(data, callback)
    }

    override fun show(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
        return adapters[data.adUnitId]?.show(callback) ?: false
    }

}
