/*
 * Renders a reward ad whose creative is a video, reusing RewardBaseOwnView and hiding the title
 * bar after the base rendering. The video goes into adMedia, and clicks go through llClick. Start
 * and pause call the base class first. They then pass the key "23" to VideoHelper, and pass the
 * current activity, when there is one, to RewardVideoHelper.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoHelper
import com.jalnoren.utils.ActivityManager
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean

/**
 * 直客激励渲染--常规视频
 */
class RewardVideoTypeView : RewardBaseOwnView() {

    override fun subTag(): String {
        return "直客激励-常规视频"
    }

    override fun getVideoLayout(): ViewGroup {
        return mBinding.adMedia
    }

    override fun getClickViewList(): List<View> {
        val clickList = ArrayList<View>()
        clickList.add(mBinding.llClick)
        return clickList
    }

    /**
     * A videoTime above 1000 is integer-divided by 1000, so 15500 gives 15; 1000 or less falls
     * back to 30.
     */
    override fun getShowCountTime(adNativeContentBean: AdNativeContentBean): Int {
        return if (adNativeContentBean.videoTime > 1000) {
            adNativeContentBean.videoTime / 1000
        } else {
            30
        }
    }

    /**
     * When the base refuses to start, false is returned at once, and neither VideoHelper nor
     * RewardVideoHelper is called.
     */
    override fun startAd(byUserPause: Boolean): Boolean {
        if (super.startAd(byUserPause)) {
            VideoHelper.getDefault().start("23")
            val curAct: Activity? = ActivityManager.getDefault().getCurAct()
            if (curAct != null) {
                RewardVideoHelper.onResume(curAct)
            }
        } else {
            return false
        }
        return true
    }

    /**
     * The pause steps run whatever the base pause did, since super.pauseAd returns nothing to
     * check.
     */
    override fun pauseAd() {
        super.pauseAd()
        VideoHelper.getDefault().pause("23")
        val topActivity: Activity? = ActivityManager.getDefault().getCurAct()
        if (topActivity != null) {
            RewardVideoHelper.onPause(topActivity)
        }
    }

    override fun showNative(
        nativeData: AdParam.Native?,
        adNativeData: AdNativeBean?,
        adContainerView: ViewGroup?,
        adListener: IBaseNativeViewListener?
    ) {
        super.showNative(nativeData, adNativeData, adContainerView, adListener)

        mBinding.rlTitleBar.visibility = View.GONE
    }

}
