/*
 * Reward ad that shows an in-app web page inside the base reward layout. The web layout is built
 * on a MutableContextWrapper, and showNative rebases that wrapper to the current activity. It then
 * parses the OwnBean's adConfig JSON into an AdOwnOpenWeb, loads its link and uses isShowTitle to
 * drive both the title bar and back-press interception. Pause and resume are passed on to the web
 * layout after the base countdown and audio handling.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render

import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jalnoren.interfaces.IRewardPage
import com.jalnoren.plugin.adbase.widget.RewardOwnInAppH5Layout
import com.jalnoren.utils.ActivityManager
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnOpenWeb
import com.ralbetec.jalnoren.ad.own.internal.bean.OwnBean

/**
 * Describe:直客激励h5
 */
class RewardH5TypeView : RewardBaseOwnView() {

    //新建一个context,来模拟替换,因为默认ApplicationContext没有Activity的主题样式等
    private val contextWrapper: MutableContextWrapper = MutableContextWrapper(BBModuleManager.getContext())
    /**
     * Created on first access in onRootViewCreate, using the wrapper so its base context can be
     * swapped later in showNative.
     */
    private val commonWebView: RewardOwnInAppH5Layout by lazy { RewardOwnInAppH5Layout(contextWrapper) }

    /**
     * The super call is kept for its notch-offset side effect.
     */
    override fun getLayout(): ViewGroup {
        super.getLayout()
        return mBinding.root
    }

    override fun getShowCountTime(adNativeContentBean: AdNativeContentBean): Int {
        // Non-positive values fall back to 30: 0 gives 30, and 45 gives 45.
        return if (adNativeContentBean.inAppH5ShowTime > 0) adNativeContentBean.inAppH5ShowTime else 30
    }

    override fun onRootViewCreate(group: ViewGroup?) {
        super.onRootViewCreate(group)
        // The back icon hands back navigation to the web layout.
        mBinding.ivBack.setOnClickListener {
            commonWebView?.handleBackPress()
        }
        //先从旧的父布局移除，避免重复添加
        commonWebView.apply {
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
        }
        // Fills the container; -1 is MATCH_PARENT in both directions.
        mBinding.alContain.addView(
            commonWebView,
            RelativeLayout.LayoutParams(-1, -1)
        )
    }

    override fun showNative(
        n: AdParam.Native?,
        bean: AdNativeBean?,
        group: ViewGroup?,
        listener: IBaseNativeViewListener?
    ) {
        // Runs the base setup first, which includes the countdown and back-press interception,
        // then points the wrapper at the live activity, or at the module context when there is
        // none.
        super.showNative(n, bean, group, listener)
        val curAct = ActivityManager.getDefault().getCurAct()
        contextWrapper.setBaseContext(curAct ?: BBModuleManager.getContext())
        val ownBeanObject = bean?.content?.ownBean
        if (ownBeanObject == null) {
            log("ownBeanObject 为空，不展示inAppH5")
        } else {
            try {
                // Only OwnBean content is handled; any other type shows no page and logs nothing.
                when (ownBeanObject) {
                    is OwnBean -> {
                        val type = object : TypeToken<AdOwnOpenWeb>() {}.type
                        val ownOpenWeb =
                            JsonUtil.fromJson<AdOwnOpenWeb>(ownBeanObject.adConfig, type)
                        log("ownBeanObject is ${ownBeanObject.adConfig}")
                        commonWebView?.loadUrl(ownOpenWeb.link)

                        log("isShowTitle is ${ownOpenWeb.isShowTitle}")
                        // A non-zero isShowTitle shows the title bar and keeps back presses
                        // intercepted. Zero hides the bar and lifts the interception that the base
                        // showNative set.
                        mBinding.rlTitleBar.visibility =
                            if (ownOpenWeb.isShowTitle != 0) {
                                log("显示标题")
                                View.VISIBLE
                            } else {
                                log("不显示标题")
                                View.GONE
                            }

                        ActivityManager.getDefault().getCurAct()?.apply {
                            if (!this.isFinishing &&
                                !this.isDestroyed &&
                                this is IRewardPage
                            ) {
                                this.interruptBackPressed(ownOpenWeb.isShowTitle != 0)
                            }
                        }
                        mBinding.tvTitle.text = ownOpenWeb.title
                    }
                }
            } catch (e: Exception) {
                // Parse or load failures are only printed, which leaves the container without a
                // page.
                e.printStackTrace()
            }
        }
    }

    override fun subTag(): String? {
        return "直客激励-InAppH5"
    }


    override fun pauseAd() {
        super.pauseAd()
        // Pauses the web layout after the base has paused the countdown and audio.
        commonWebView?.onPause()
    }

    override fun startAd(isSelf: Boolean): Boolean {
        // When the base refuses because the quit dialog is open, the web layout stays paused too.
        if (!super.startAd(isSelf)) {
            return false
        }
        commonWebView?.onResume()
        return true
    }

}
