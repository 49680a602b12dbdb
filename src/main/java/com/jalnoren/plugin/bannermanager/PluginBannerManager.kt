/*
 * Exposes banner creation and setup to the plugin system and hands most of the work to the shared
 * BannerController. onCreate registers debug buttons that add and remove banners. When the game
 * activity is created, the banner is set up unless the game config switches it off. Banner views
 * for a config item are built here only when bannerType is 1.
 */
package com.jalnoren.plugin.bannermanager

import android.text.TextUtils
import android.view.View
import com.jalnoren.app.App
import com.jalnoren.base.AppGlobal
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.gamecore.bean.GameConfig
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugin.bannermanager.controller.BannerController
import com.jalnoren.plugin.bannermanager.view.AdBannerView
import com.jalnoren.plugins.interfaces.IBannerManager
import com.jalnoren.plugins.pao.DebugSystemPao
import com.jalnoren.utils.LogUtil
import com.google.gson.Gson

/**
 * banner功能管理类
 */
class PluginBannerManager : BasePlugin(), IBannerManager {

    companion object {
        const val TAG = "PluginBannerManager"
    }

    override fun createBannerView(listener: BBAdListener): View? {
        return BannerController.instance.createBannerView(listener)
    }

    override fun initAd(adConfigItemList: List<AdConfigItemBean>?) {
        BannerController.instance.initAd(adConfigItemList)
    }

    override fun onCreate() {
        super.onCreate()
        registerDebugWidgets()
    }

    override fun onGameActivityCreate() {
        super.onGameActivityCreate()
        // An empty config skips the check, so the banner is set up by default; only needBanner
        // equal to "0" stops it.
        val gameConfig = AppGlobal.getGameConfig()
        if (!TextUtils.isEmpty(gameConfig)) {
            val config = Gson().fromJson(gameConfig, GameConfig::class.java)
            if (TextUtils.equals(config.needBanner, "0")) {
                LogUtil.baAd("$TAG:add banner fail switch off")
                return
            }
        }
        BannerController.instance.initAd(null)
    }

    /**
     * 注册debug调试窗口
     */
    private fun registerDebugWidgets() {
        // Both buttons reuse shared listener instances, which act on whatever activity is current
        // when they are tapped.
        val debugSystem = DebugSystemPao.get()
        debugSystem.debugPageControl
            .createDebugGroup("Banner管理")
            .createWidgetButton("添加Banner", AddBannerClickListener.instance)
            .createWidgetButton("移除Banner", RemoveBannerClickListener.instance)
    }

    override fun createBannerView(adItemBean: AdConfigItemBean, iBannerCallback: IBannerCallback): View? {
        // Any other bannerType gives null, so the caller gets no view. The view is built with the
        // application object, not an activity.
        val adBannerView = if (adItemBean.bannerType == 1) {
            AdBannerView(App.get(), adItemBean, iBannerCallback)
        } else {
            null
        }
        return adBannerView
    }
}
