/*
 * Renders a reward ad whose creative is a still image, building on the shared RewardBaseOwnView
 * behaviour. showNative runs the base rendering and hides the title bar. It then fills bgIv with a
 * blurred copy of the first image through requestBgImage. If UIUtil says memory must be limited,
 * or starting the request throws, bgIv is painted white instead. The ad image view and the click
 * area reach the base class through the list overrides.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.jalnoren.plugin.adbase.R
import com.jalnoren.utils.UIUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.ad.apibase.util.ImageBlurUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.base.BBHelper

/**
 * 直客激励渲染--常规图片
 */
class RewardImgTypeView : RewardBaseOwnView() {

    override fun subTag(): String {
        return "直客激励-常规图片"
    }

    /**
     * Only adIv is handed to the base class as an image target; the background view bgIv is filled
     * separately by requestBgImage.
     */
    override fun getImageViewList(): List<ImageView> {
        val imageViewList = ArrayList<ImageView>()
        imageViewList.add(mBinding.adIv)
        return imageViewList
    }

    override fun getClickViewList(): List<View> {
        val clickList = ArrayList<View>()
        clickList.add(mBinding.llClick)
        return clickList
    }

    /**
     * A positive inAppH5ShowTime is used as is, so 12 gives 12; zero or a negative value falls
     * back to 30.
     */
    override fun getShowCountTime(adNativeContentBean: AdNativeContentBean): Int {
        return if (adNativeContentBean.inAppH5ShowTime > 0) {
            adNativeContentBean.inAppH5ShowTime
        } else {
            30
        }
    }

    /**
     * Only the first entry of the content's image list is loaded. A null bean, a null or empty
     * list, or an empty first path returns without touching any view. The blurred result goes to
     * adView, and showNative passes bgIv as adView.
     */
    fun requestBgImage(
        adView: ImageView,
        adNativeData: AdNativeBean?,
        adListener: IBaseNativeViewListener?,
        onLoadCallback: ((Pair<Int, Int>) -> Unit)?
    ) {
        val imgUrlList = adNativeData?.content?.imgList
        if (imgUrlList == null || imgUrlList.isEmpty()) {
            return
        }
        val mImgPath = imgUrlList[0]
        if (TextUtils.isEmpty(mImgPath)) {
            return
        }
        // 加载图片回调
        val bgIvOption = RequestOptions()
            .override(Target.SIZE_ORIGINAL)
        Glide.with(mBinding.bgIv)
            .load(mImgPath)
            .apply(bgIvOption)
            .into(object : SimpleTarget<Drawable>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    mBinding.bgIv.setBackgroundColor(
                        ContextCompat.getColor(
                            BBHelper.getAppContext(),
                            R.color.white
                        )
                    )
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    log("onResourceReady 图片: ${resource.intrinsicWidth}*${resource.intrinsicHeight}")
                    // The blur runs only while rootView is non-null. ImageBlurUtil gets adView's
                    // current width and height as the output size, and the result replaces
                    // adView's image.
                    if (rootView != null) {
                        val blurBitmap =
                            ImageBlurUtil.blurBitmap(
                                resource.toBitmap(),
                                adView.width,
                                adView.height
                            )
                        adView.setImageBitmap(blurBitmap)
                    }
                }


            })
    }

    override fun showNative(
        nativeData: AdParam.Native?,
        adNativeData: AdNativeBean?,
        adContainerView: ViewGroup?,
        adListener: IBaseNativeViewListener?
    ) {
        super.showNative(nativeData, adNativeData, adContainerView, adListener)

        mBinding.rlTitleBar.visibility = View.GONE
        // 加载图片
        if (!UIUtil.needLimitMemoryUsage()) {
            try {
                requestBgImage(mBinding.bgIv, adNativeData, adListener) {}
            } catch (e: Exception) {
                mBinding.bgIv.setBackgroundColor(
                    ContextCompat.getColor(
                        BBHelper.getAppContext(),
                        R.color.white
                    )
                )
            }
        } else {
            mBinding.bgIv.setBackgroundColor(
                ContextCompat.getColor(
                    BBHelper.getAppContext(),
                    R.color.white
                )
            )
        }
    }
}
