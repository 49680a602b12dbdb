/*
 * Wraps the single shared InterstitialManager as an interstitial plugin for format "2". initAd
 * saves the config and callback in fields, then gives the manager one listener that forwards each
 * event to whatever callback the field holds when the event arrives. show swaps in its own
 * callback before showing, and removeCallback clears it. Later events therefore go to the latest
 * callback or are dropped. Readiness comes from the manager, whatever config is passed.
 */
package com.jalnoren.plugin.babybusinterstitial

import android.text.TextUtils
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IAdvertising
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.plugin.babybusinterstitial.manager.InterstitialManager

class PluginJalnorenInterstitial : BasePlugin(), IAdvertising {

    /**
     * Last config given to initAd; every forwarded event reports this one, not the config passed
     * to show.
     */
    private var mData: AdConfigItemBean? = null
    private var mCallback: IAdvertising.Callback? = null

    override fun check(): Boolean {
        return true
    }

    override fun checkAd(data: AdConfigItemBean): Boolean {
        return TextUtils.equals(data.adFormat, "2")
    }

    override fun initAd(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
        mData = data
        this.mCallback = callback
        if (!checkAd(data)) {
            this.mCallback?.loadFailure(data, "无对应广告类型:${data.adFormat}")
            return false
        }
        if (TextUtils.isEmpty(data.adAppId) || TextUtils.isEmpty(data.adUnitId)) {
            this.mCallback?.loadFailure(data, "ID is empty")
            this.mCallback?.sendUmAdKey(data, "key为空")
            return false
        }
        this.mCallback?.sendUmAdKey(data, "正常")
        // The listener reads the fields at event time instead of capturing the current callback,
        // so it follows later changes made by show and removeCallback.
        InterstitialManager.instance.loadAd(object : IInterstitialCallback {
            override fun loadFailure(sender: String?, message: String?) {
                mCallback?.loadFailure(mData, message)
            }

            override fun loadSuccess(sender: String?, message: String?) {
                mCallback?.loadSuccess(mData)
            }

            override fun sendClickCb(sender: String?, message: String?) {
                mCallback?.sendClickIn(mData)
            }

            override fun sendCloseCb(sender: String?, message: String?) {
                mCallback?.sendCloseIn(mData)
            }

            override fun sendShowCb(sender: String?, message: String?) {
                mCallback?.sendShowIn(mData)
            }

            override fun sendUmAdKey(sender: String?, message: String?) {
                this@PluginJalnorenInterstitial.mCallback?.sendUmAdKey(mData, message)
            }
        })
        return false
    }

    override fun isLoaded(data: AdConfigItemBean): Boolean {
        return InterstitialManager.instance.isReady()
    }

    /**
     * Clears the stored callback whatever data or callback is passed; events still arrive from the
     * manager but go nowhere.
     */
    override fun removeCallback(data: AdConfigItemBean?, callback: IAdvertising.Callback?) {
        this.mCallback = null
    }

    override fun show(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
        // Set before showing so that the show, click and close events of this display reach this
        // caller.
        this.mCallback = callback
        if (InterstitialManager.instance.isReady()) {
            InterstitialManager.instance.show()
            return true
        }
        return false
    }
}
