/*
 * A retrying banner container that shows the banner of one AdBannerAdapter at a time. With no
 * adapter, or with an adapter whose ad format is "5", it sets repeat and starts the base class's
 * load logic. For other formats it shows the banner once and clears the loader. Each loadAd polls
 * the next adapter from InternationalAdPool, then posts loadAdSuccess and bindAdapter through
 * UIUtil.postTaskSafely. bindAdapter tears down the previous banner and reports close, exposure
 * and show events. Detaching reports close and destroys the banner, and pause and resume are
 * forwarded to it.
 */
package com.jalnoren.plugin.bannermanager.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import com.jalnoren.base.BaseRetryBanner
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugin.bannermanager.adapter.AdBannerAdapter
import com.jalnoren.plugin.bannermanager.adapter.BannerAdHost
import com.jalnoren.plugin.bannermanager.common.InternationalAdPool
import com.jalnoren.utils.UIUtil
import com.ralbetec.android.base.util.AppLogger
import com.ralbetec.android.base.util.PreferenceHelper

class InternationalBanner(
    context: Context,
    adapter: AdBannerAdapter?,
    private val adListener: BBAdListener?
) : BaseRetryBanner(context) {

    /**
     * Banner taken from the bound adapter; stays null if the adapter supplied none.
     */
    private var currentBanner: BannerAdHost? = null
    private var adapter: AdBannerAdapter? = null

    init {
        // 2dp padding on the left, right and bottom, and none on top.
        setPadding(UIUtil.dip2Px(2), 0, UIUtil.dip2Px(2), UIUtil.dip2Px(2))
        if (adapter == null) {
            // 如果传入的 adapter 为空，开启自动刷新
            repeat = true
            startLogic(true)
        } else {
            bindAdapter(adapter)
            // Only format "5" adapters keep the refresh loop running; any other format is a fixed
            // banner.
            if ("5" == adapter.getAdInfo().getConfig().getAdFormat()) {
                repeat = true
                startLogic(true)
            } else {
                clearLoader()
            }
        }
        AppLogger.printLog("====newAdTag====InternationalBanner==创建国际化banner广告")
    }

    /**
     * 绑定新的广告商控制器
     */
    fun bindAdapter(adapter: AdBannerAdapter) {
        // 先移除之前的
        if (this.adapter != null) {
            // The background depends on the previous adapter's format, not the new one: it is
            // translucent white unless the previous format was "5", in which case it is
            // transparent.
            if ("5" != this.adapter!!.getAdInfo().getConfig().getAdFormat()) {
                setBackgroundColor(Color.parseColor("#66FFFFFF"))
            } else {
                setBackgroundColor(Color.TRANSPARENT)
            }

            adListener?.onAdClose(
                this.adapter!!.getAdInfo().getPlatformName(),
                this.adapter!!.getAdInfo().getConfig().getAdUnitId()
            )

            currentBanner?.onDestroy()
            removeAllViews()
        }

        // If getBanner returns null, no view is added, but onShow, the exposure callback and
        // setAdIsLoaded still run.
        currentBanner = adapter.getBanner()
        if (currentBanner != null) {
            addView(currentBanner!!.getAdView())
        }
        adapter.onShow()
        adListener?.onAdExplore(
            adapter.getAdInfo().getPlatformName(),
            adapter.getAdInfo().getConfig().getAdUnitId(),
            adapter.getAdInfo().getConfig().getAdFormat()
        )
        setAdIsLoaded()
        // 记录当前的广告商控制器
        this.adapter = adapter
        // Only format "5" shows are counted by InternationalAdPool.
        if ("5" == adapter.getAdInfo().getConfig().getAdFormat()) {
            InternationalAdPool.recordShow()
        }
        // 已展示时显示父容器并记录展示时间
        if (adIsShow) {
            // When the base class marks the ad as shown, the container's grandparent is made
            // visible and the show time is stored under GOOGLE_BANNER_SHOW_TIME.
            parent?.let {
                (parent.parent as? ViewGroup)
                    ?.apply {
                        visibility = View.VISIBLE
                        PreferenceHelper.getInstance("WorldPrefsFile")
                            .putLong("GOOGLE_BANNER_SHOW_TIME", System.currentTimeMillis())
                    }
            }
        }
    }

    override fun loadAd() {
        super.loadAd()
        // Once a non-"5" adapter is bound, reloads clear the loader and stop, so only format "5"
        // banners rotate.
        if (adapter != null) {
            if ("5" != adapter!!.getAdInfo().getConfig().getAdFormat()) {
                // 如果之前有 Banner 广告， 而且不是国际，则直接返回
                clearLoader()
                return
            }
        }
        val newAdapter: AdBannerAdapter? = InternationalAdPool.pollAdapter()
        if (newAdapter != null) {
            // 开始绑定这个新的广告横幅
            UIUtil.postTaskSafely {
                loadAdSuccess()
                bindAdapter(newAdapter)
            }
        } else {
            // An empty pool reports failure, which leaves any further retry to the base class.
            loadAdFail("View is Empty")
        }
    }

    /**
     * Close is reported for the still-bound adapter before its banner is destroyed. The adapter
     * reference itself is kept.
     */
    override fun onDetachedFromWindow() {
        if (adapter != null) {
            adListener?.onAdClose(
                adapter!!.getAdInfo().getPlatformName(),
                adapter!!.getAdInfo().getConfig().getAdUnitId()
            )
        }
        currentBanner?.onDestroy()
        super.onDetachedFromWindow()
    }
    
    override fun onPause() {
        super.onPause()
        currentBanner?.onPause()
    }

    override fun onResume() {
        super.onResume()
        currentBanner?.onResume()
    }
}
