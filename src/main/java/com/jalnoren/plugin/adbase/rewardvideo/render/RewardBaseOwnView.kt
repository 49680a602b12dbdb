/*
 * Base view for the direct reward ad that owns the inflated layout, the reward countdown, the quit
 * dialog and pause and resume handling. showNative blocks back presses on a live IRewardPage
 * activity, takes the countdown length from getShowCountTime, registers the foreground bus
 * listener once, clears the reward flag and starts the countdown animator. The reward counts as
 * granted only when the animator ends with nowCountDown below 2. The close button either closes
 * the activity or opens the quit dialog. Lifecycle calls and foreground events all go through
 * pauseAd and startAd, which subclasses extend, and destroyNative tears everything down.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.interfaces.IRewardPage
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.databinding.AdbaseRewardOwnViewBinding
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoHelper
import com.jalnoren.plugin.adbase.widget.CloseRewardOwnPop
import com.jalnoren.utils.ActivityManager
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.rxbus.KidsEvent
import com.jalnoren.utils.rxbus.KidsRxBus
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.superdo.magina.autolayout.util.LayoutUtil
import io.reactivex.Observable

/**
 * Describe:直客激励基类，主要用于承载类的控件和一些基本功能（暂停，恢复等）
 */
open class RewardBaseOwnView : BaseNativeView(), IAdLog {

    /**
     * Set in onRootViewCreate; close ignores taps made within 2000 ms of it.
     */
    private var startTime = 0L
    /**
     * Inflated on first access, which normally happens in getLayout.
     */
    protected val mBinding: AdbaseRewardOwnViewBinding by lazy(BindingFactory)

    /**
     * While this dialog is showing, startAd(true) refuses to resume, so resume and foreground
     * events cannot restart the countdown behind it.
     */
    private var quitCheckDialog: CloseRewardOwnPop? = null

    //isAppToForeground不作为展示流程身份判断,在destroyNative时注销
    private var isAppToForeground: Observable<Boolean>? = null


    // 退出倒计时
    var animator: ValueAnimator? = null;

    //退出倒计时显示时长s 默认30s
    var showQuitCountDown = 30

    //当前退出倒计时
    var nowCountDown = 30

    /**
     * Applies the notch offsets before handing back the root, and this first access of mBinding is
     * what triggers inflation.
     */
    override fun getLayout(): ViewGroup {
        intNotchChange()
        return mBinding.root
    }

    /**
     * Only llEmpty is reported to the base class as a click target.
     */
    override fun getClickViewList(): List<View> {
        val viewList = ArrayList<View>()
        viewList.add(mBinding.llEmpty)
        return viewList
    }

    /**
     * 选择展示时长 子类重写修改
     */
    open fun getShowCountTime(adNativeContentBean: AdNativeContentBean): Int {
        // Default of 30 seconds; subclasses override it, for example to use a server-supplied
        // time.
        return 30;
    }

    /**
     * showQuitCountDown must be set before showCountDownAnime runs, because the animator's start
     * value and duration are read from it. For example, if getShowCountTime returns 15, the
     * animator counts from 15 to 0 over 15000 ms.
     */
    override fun showNative(
        n: AdParam.Native?,
        bean: AdNativeBean?,
        group: ViewGroup?,
        listener: IBaseNativeViewListener?
    ) {
        //拦截回退
        ActivityManager.getDefault().getCurAct()?.let {
            if (
                !it.isFinishing &&
                !it.isDestroyed &&
                it is IRewardPage
            ) {
                it.interruptBackPressed(true)
            }
        }
        super.showNative(n, bean, group, listener)
        // When bean or its content is null, showQuitCountDown keeps its previous value, which
        // starts at 30.
        bean?.content?.let {
            showQuitCountDown = getShowCountTime(it)
        }

        initRxBus()

        // Cleared on every show, so close opens the quit dialog until a countdown completes.
        RewardVideoHelper.isRewordSucceed = false

        showCountDownAnime()
        mBinding.llClose.setOnClickListener {
            close()
        }
    }


    override fun onRootViewCreate(group: ViewGroup?) {
        super.onRootViewCreate(group)
        // Start point for the 2-second guard in close.
        startTime = System.currentTimeMillis()
    }

    override fun pause() {
        super.pause()
        pauseAd()
    }

    override fun resume() {
        super.resume()
        // Goes through startAd(true), so it does nothing while the quit dialog is open.
        startAd(true)
    }

    override fun destroyNative() {
        super.destroyNative()

        quitCheckDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        quitCheckDialog = null
        KidsRxBus.unregister(isAppToForeground)
        isAppToForeground = null
        RewardVideoHelper.closeActivity()

        // On Android, cancel also runs onAnimationEnd, which clears animator and grants the reward
        // only if nowCountDown had already dropped below 2.
        animator?.cancel()
        animator = null
    }

    /**********************私有方法**********************/
    private fun initRxBus() {
        // Registered once until destroyNative unregisters it, so a later show does not register
        // again and a destroyed view no longer reacts.
        if (isAppToForeground != null) {
            return
        }
        // A true event resumes through startAd(true), which still yields to an open quit dialog. A
        // false event pauses.
        isAppToForeground = KidsRxBus.register<Boolean>(this, KidsEvent.IS_REWARD_FORE_GROUND) {
            if (it) {
                startAd(true)
            } else {
                pauseAd()
            }
        }
    }

    /**
     * Shifts the close button and the back icon by the notch unit size only on devices that report
     * a notch.
     */
    private fun intNotchChange() {
        if (NotchScreenUtil.hasNotch(BBModuleManager.getContext())) {
            val notchSize = NotchScreenUtil.getNotchUnitSize(BBModuleManager.getContext())
            val notchSizeBack = NotchScreenUtil.getNotchUnitSize(BBModuleManager.getContext())
            LayoutUtil.adapterView4RL(
                mBinding.llClose, 0f, 0f, 0f, 0f, notchSize, 0f
            )
            LayoutUtil.adapterView4RL(
                mBinding.ivBack, 0f, 0f, notchSizeBack, 0f, 0f, 0f
            )
        }
    }

    private fun showCountDownAnime() {
        // Runs linearly from showQuitCountDown down to 0 over showQuitCountDown seconds, so each
        // integer step lasts about one second; a value of 30 gives 30000 ms.
        animator = ValueAnimator.ofInt(showQuitCountDown, 0)
        animator?.interpolator = LinearInterpolator()
        animator?.duration = showQuitCountDown * 1000L
        animator?.addUpdateListener {
            // A non-Int animated value is treated as 0.
            nowCountDown = it.animatedValue as? Int ?: 0
            val text = String.format(UIUtil.getString(R.string.reward_own_tips), nowCountDown)
            mBinding.tvClose.text = text
        }
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The listener also fires on cancel, so the threshold separates a finished
                // countdown from an interrupted one. A cancel at 10 leaves nowCountDown at 10 and
                // grants nothing, while a natural end leaves it at 0.
                if (nowCountDown < 2) {
                    mBinding.tvClose.text = UIUtil.getString(R.string.reward_own_granted)
                    log("激励倒计时结束")
                    RewardVideoHelper.isRewordSucceed = true
                }
                // Once cleared, the later pause, resume and cancel calls on animator become
                // no-ops.
                animator = null
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        animator?.start()
    }

    //恢复倒计时与音频，isSelf为true且退出弹窗显示中时不恢复
    open fun startAd(isSelf: Boolean): Boolean {
        // Lifecycle and bus callers pass true and are blocked while the dialog shows; the dialog's
        // cancel handler passes false so the countdown resumes anyway.
        if (isSelf && quitCheckDialog?.isShowing == true) {
            return false
        }
        animator?.apply {
            resume()
        }
        // Uses the same audio key that pauseAd pauses.
        AudioHelper.getDefault().start("23")
        return true
    }

    open fun pauseAd() {
        animator?.apply {
            pause()
        }
        AudioHelper.getDefault().pause("23")
    }

    /**********************界面UI相关**********************/
    fun adapterUI(rootView: ViewGroup) {
        rootView.apply {
            val layoutParams = layoutParams
            // Centering is applied only when the root sits in a RelativeLayout; reassigning the
            // params requests a new layout.
            if (layoutParams != null && layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                this.layoutParams = layoutParams
            }
        }
    }

    //点击关闭按钮，有退出弹窗
    fun close() {
        val currentTimeMillis = System.currentTimeMillis()
        // Taps in the first 2000 ms after root creation are dropped.
        if (currentTimeMillis - startTime < 2000) {
            return
        }
        // After the reward is granted the activity closes directly; before that the user must
        // confirm in the dialog.
        if (RewardVideoHelper.isRewordSucceed) {
            RewardVideoHelper.closeActivity()
        } else {
            showQuitCheckDialog()
        }
    }

    fun showQuitCheckDialog() {
        ActivityManager.getDefault().getCurAct()?.apply {
            if (
                !this.isFinishing &&
                !this.isDestroyed
            ) {

                // A new dialog replaces the stored reference on every call. Cancel resumes through
                // startAd(false), and confirm closes the activity.
                quitCheckDialog = CloseRewardOwnPop(this).apply {
                    setOnCancelListener {
                        startAd(false)
                        return@setOnCancelListener true
                    }
                    setOnConfirmListener {
                        RewardVideoHelper.closeActivity()
                        return@setOnConfirmListener true
                    }
                    show()
                }

                // Paused after the dialog is shown, so the countdown and audio stay frozen until
                // the dialog is cancelled.
                pauseAd()
            }
        }
    }

    override fun getLogoView(): ImageView? {
        return mBinding.adTipIv
    }

    override fun getLogoRes(): Int {
        return R.drawable.adbase_native_ad_tag
    }
}
