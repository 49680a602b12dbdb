/*
 * Builds the banner ad frame that is laid over an activity's content view. It has a sized
 * container that receives ad views, a close icon and an optional remove-ad image ("vip" button). A
 * hierarchy listener on the container drives both buttons. Adding a child shows them; removing one
 * hides the close icon at once and the vip image 500 ms later, unless another child arrives first.
 * The close icon either hides the content or forwards to the vip image's click, which starts
 * verification and, through a shared listener, opens the subscribe page. handleShowCloseBtn sets
 * isShowClose, which handleShowContent and the child-added callback read, so it should run before
 * content is shown.
 */
package com.jalnoren.plugin.adbase.banner

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.databinding.AdbaseViewBannerBinding
import com.jalnoren.plugin.adbase.utils.toAutoSize
import com.jalnoren.service.api.account.AccountPao
import com.jalnoren.managers.SubscribeManager
import com.jalnoren.service.api.base.OnActivityResultListener
import com.jalnoren.service.api.verify.VerifyPao
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.utils.kt.setVisible
import com.jalnoren.utils.sp.KidsSpUtil
import com.jalnoren.utils.sp.key.SpKey
import com.ralbetec.android.util.DeviceUtils
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * The placement config given at construction decides the close-action type, the close-icon scale
 * and which ad types may show the close icon.
 */
@SuppressLint("ViewConstructor")
class BannerView(
    context: Context,
    private val bannerAConfig: BPlacementConfig,
) : AutoFrameLayout(context) {

    /**
     * 是否已展示主Banner
     */
    var isAlreadyShowMainBanner: Boolean = false

    /**
     * Passing this as the parent attaches the inflated layout directly into this frame.
     */
    private val binding = AdbaseViewBannerBinding.inflate(LayoutInflater.from(context), this)

    /** 是否显示关闭按钮，根据广告类型判断，设置显不显示 */
    var isShowClose = false
    /**
     * Main-looper handler, so the delayed vip hide runs on the UI thread; its pending callback is
     * cleared in onDetachedFromWindow.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted 500 ms after a child is removed and cancelled when a child is added, so swapping one
     * ad view for another within that window does not flicker the vip image.
     */
    private val vipBtnHideRunnable = Runnable {
        BannerHelper.log("Banner内容被移除，隐藏vip按钮")
        setVipBtnVisible(false)
    }

    // 配置了去广告图片时才允许展示vip按钮
    private var enableShowVipBtn = false

    val closeActionType: CloseActionType
        get() {
            // 关闭按钮触发vip按钮点击
            return if (bannerAConfig.bannerCloseActionVip) {
                CloseActionType.ShowVip
            } else {
                // 默认: 点击关闭按钮隐藏广告内容
                CloseActionType.None
            }
        }

    init {

        // Clicks are debounced at 600 ms, and verification uses request code 8417, the same code
        // SubscribeResultListener checks before opening the subscribe page.
        vipCloseBtn.setOnClickListener {
            // 防止快速重复点击
            if (ClickUtils.isFastDoubleClick(it, 600)) {
                return@setOnClickListener
            }
            VerifyPao.showVerify(7, 8417, true, SubscribeResultListener.instance, null)
        }

        // 监听广告内容的添加和移除
        adLayout.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                BannerHelper.log("Banner内容被添加，显示vip按钮")
                // Cancels a hide still pending from an earlier removal, so a remove-then-add keeps
                // the vip image visible.
                handler.removeCallbacks(vipBtnHideRunnable)
                setVipBtnVisible(true)
                // The close icon appears only if handleShowCloseBtn allowed it for the current ad.
                if (isShowClose) {
                    closeIv.setVisible(true)
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                handler.postDelayed(vipBtnHideRunnable, 500)
                closeIv.setVisible(false)
            }
        })

        // 关闭按钮的设置样式部分
        var lp = closeIv.layoutParams
        // On tablets the icon's base size becomes 34 auto-size units before the configured scale
        // is applied.
        if (DeviceUtils.isTablet()) {
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.width = 34.toAutoSize()
                lp.height = 34.toAutoSize()
                closeIv.layoutParams = lp
            }
        }

        // 配置关闭按钮缩放
        val closeBtnScaleSize = getBannerCloseBtnScaleSize()
        BannerHelper.log("配置关闭按钮缩放倍速 = %s", closeBtnScaleSize)
        closeIv.scaleX = closeBtnScaleSize
        closeIv.scaleY = closeBtnScaleSize
        closeIv.setOnClickListener {
            // 防止快速重复点击
            if (ClickUtils.isFastDoubleClick(it, 600)) {
                return@setOnClickListener
            }
            BannerHelper.log("关闭按钮点击 type = %s", closeActionType)
            // Forwarding through performClick runs the vip image's own debounce check and
            // verification flow.
            if (closeActionType == CloseActionType.ShowVip) {
                vipCloseBtn.performClick()
            } else {
                handleHideContent()
            }
        }

        // With no stored remove-ad image URL, or an empty one, enableShowVipBtn stays false and
        // setVipBtnVisible does nothing for this instance.
        val url = KidsSpUtil.get(SpKey.BannerRemoveAdImage) as String?
        if (!url.isNullOrEmpty()) {
            enableShowVipBtn = true
            KidsGlideImageLoader.get().loadImage(
                binding.vipIv,
                url,
                "",
                R.drawable.adbase_img_banner_remove_ad
            )
        }

        // Tablet sizes are three quarters of phone sizes: width 576 vs 768, height 90 vs 120, vip
        // width 195 vs 260.
        lp = binding.adContentRl.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.width = (if (DeviceUtils.isTablet()) 576 else 768).toAutoSize()
            binding.adContentRl.layoutParams = lp
        }

        lp = binding.layBanner.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.height = (if (DeviceUtils.isTablet()) 90 else 120).toAutoSize()
            binding.layBanner.layoutParams = lp
        }

        lp = binding.vipIv.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.width = (if (DeviceUtils.isTablet()) 195 else 260).toAutoSize()
            binding.vipIv.layoutParams = lp
        }
    }

    /**
     * The early returns leave the vip image's visibility untouched (neither shown nor hidden) when
     * no image is configured or the account is ad-free VIP.
     */
    private fun setVipBtnVisible(visible: Boolean) {
        if (!enableShowVipBtn) return
        if (AccountPao.isVipForAD()) return
        BannerHelper.log("setVipBtnVisible $visible")
        vipCloseBtn.setVisible(visible)
    }

    /**
     * Adding only while unparented means a repeated call does not add a view that already has a
     * parent. A null activity adds nothing; the banner is pinned top-center at wrap-content size.
     */
    fun addBannerToActivity(activity: Activity?) {
        if (parent == null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            bringToFront()
            activity?.addContentView(this, params)
        }
    }

    /**
     * Exceptions during drag dispatch are printed and swallowed, and the event is reported as not
     * handled.
     */
    override fun dispatchDragEvent(event: DragEvent?): Boolean {
        try {
            return super.dispatchDragEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /** 处理隐藏广告内容布局，包含vip按钮，关闭按钮，广告容器 */
    fun handleHideContent() {
        // Hides the container but keeps its ad views; removeViewFromAdLayout is what removes them.
        adLayout.setVisible(false)
        setVipBtnVisible(false)
        closeIv.setVisible(false)
    }

    /**
     * Null adInfo hides the icon immediately. Otherwise only the flag is set: hybridType 0 or 2
     * uses the normal-ad setting, 1 uses the native setting, and any other value or a null adUnit
     * gives false.
     */
    fun handleShowCloseBtn(adInfo: BAdInfo?) {
        isShowClose = when (adInfo) {
            null -> {
                closeIv.setVisible(false)
                false
            }

            else -> {
                when (adInfo.adUnit?.hybridType) {
                    0, 2 -> {
                        BannerHelper.log("当前展示广告类型：标准/模板")
                        bannerAConfig.isShowCloseButtonForNormal
                    }

                    1 -> {
                        BannerHelper.log("当前展示广告类型：原生")
                        bannerAConfig.isShowCloseButtonForNative
                    }

                    else -> {
                        false
                    }
                }
            }
        }
        BannerHelper.log("Banner关闭按钮是否展示：$isShowClose")
    }

    /** 处理展示广告内容布局，包含vip按钮，关闭按钮，广告容器 */
    fun handleShowContent(addView: ((ViewGroup) -> Unit)? = null) {
        adLayout.setVisible(true)
        // The callback adds the ad view, which fires onChildViewAdded. The child-count check below
        // then settles vip visibility, e.g. 0 children hides it.
        addView?.invoke(adLayout)
        adLayout.requestLayout()
        closeIv.setVisible(isShowClose)
        setVipBtnVisible(adLayout.childCount > 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending delayed hide from running after detach.
        handler.removeCallbacks(vipBtnHideRunnable)
    }

    /**
     * Clears the container first; with a null activity, only the container is cleared.
     */
    fun removeBannerFromActivity(activity: Activity?) {
        removeViewFromAdLayout()
        if (activity != null) {
            activity.findViewById<FrameLayout>(android.R.id.content)?.removeView(this)
        }
    }

    fun removeViewFromAdLayout() {
        adLayout.apply {
            visibility = View.GONE
            // Each removed child fires onChildViewRemoved, posting a delayed hide. The line below
            // hides the vip image directly, bypassing the checks in setVipBtnVisible.
            removeAllViews()
            destroyDrawingCache()
        }
        vipCloseBtn.setVisible(false)
    }

    /**
     * closeButtonSize 1 maps to 1.2, 2 maps to 1.5, and any other value maps to 1.
     */
    private fun getBannerCloseBtnScaleSize(): Float {
        val closeBtnSize = bannerAConfig.closeButtonSize
        return when (closeBtnSize) {
            1 -> 1.2f
            2 -> 1.5f
            else -> 1f
        }
    }

    private val closeIv: View
        get() = binding.closeIv
    private val vipCloseBtn: View
        get() = binding.vipIv
    internal val adLayout: RelativeLayout
        get() = binding.adContentRl

    enum class CloseActionType {
        // 关闭按钮触发vip按钮点击
        ShowVip,

        // 关闭按钮直接隐藏广告内容
        None
    }

    /**
     * 验证结果回调，通过后跳转订阅页
     */
    private class SubscribeResultListener : OnActivityResultListener {

        companion object {
            /**
             * One shared instance is passed to every showVerify call.
             */
            val instance = SubscribeResultListener()
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Acts only on request code 8417 with result code 1.
            if (requestCode == 8417) {
                if (resultCode == 1) {
                    SubscribeManager.toSubscribeActivity("Banner-去广告")
                }
            }
        }
    }

    companion object {
        fun adContentVisible(bannerView: BannerView?): Boolean {
            // True only for a non-null banner whose container is VISIBLE; removeViewFromAdLayout
            // sets it GONE.
            return bannerView != null && bannerView.adLayout.visibility == View.VISIBLE
        }
    }
}
