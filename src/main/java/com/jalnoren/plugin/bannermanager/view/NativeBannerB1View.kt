/*
 * Builds the bottom native banner "BannerB1" for BaseBannerBView. drawView either uses the view
 * rendered by the ad SDK or inflates the B1 layout. It then starts a Glide load of the response's
 * image URL aimed at the iv_icon view. The bitmap arrives later in IconBitmapTarget, which sets
 * the icon's width from the bitmap's aspect ratio at a 40dp height and then shows it. drawView
 * therefore returns before the icon has any content.
 */
package com.jalnoren.plugin.bannermanager.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.base.BaseBannerBView
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.bannermanager.R
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.UIUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.base.AppContextProvider
import com.ralbetec.android.base.util.AppLogger

/**
 *描述：底部广告布局
 */
@SuppressLint("ViewConstructor")
class NativeBannerB1View @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : BaseBannerBView(mContext, mAttrs, mDefStyleAttr) {

    override fun drawView(
        response: NativeAdResponse,
        config: AdConfigItemBean
    ): ViewGroup {
        // For SDK-rendered ads the returned view must be non-null and contain iv_icon, because the
        // !! and the lookup below depend on it.
        val viewGroup = if (response.isRenderByAd()) {
            response.getAdView()
        } else {
            val curAct = ActivityManager.getDefault().curAct
            // Ad types "32" and "35" are inflated with the current Activity as context; all other
            // self-rendered types use this view's context.
            if((response.adType.equals("32") || response.adType.equals("35"))
                        && (!curAct.isFinishing() || !curAct.isDestroyed())){
                AppLogger.printTagLog("==newAdTag==", "NativeBannerB1View drawView 快手广告传入Activity")
                View.inflate(curAct, R.layout.plugin_banner_manager_layout_native_b1, null) as ViewGroup
            }else{
                View.inflate(context, R.layout.plugin_banner_manager_layout_native_b1, null) as ViewGroup
            }
        }
        val iconView = viewGroup!!.findViewById<ImageView>(R.id.iv_icon)
        // The request uses the application context, so it is not tied to this view's or the
        // activity's lifecycle. The decoded size is limited to 100x39dp.
        Glide.with(AppContextProvider.getAppContext())
            .asBitmap()
            .load(response.getImageUrl())
            .apply(RequestOptions().override(UIUtil.dip2Px(100), UIUtil.dip2Px(39)))
            .into(IconBitmapTarget(iconView, this, response))

        return viewGroup
    }

    /**
     * 调整 Banner 图标的宽度
     *
     * 根据传入的 Bitmap 的宽高比，计算出新的图标宽度
     *
     * @param iconView 需要调整宽度的 ImageView
     * @param bitmap 用于计算新宽度的 Bitmap
     */
    private fun adjustIconWidth(iconView: ImageView?, bitmap: Bitmap) {
        if (iconView != null) {
            // Width keeps the bitmap's aspect ratio at a fixed 40dp height. For example, if
            // dip2Px(40) is 120px, a 300x100 bitmap gives a width of 3 × 120 = 360px.
            val height = UIUtil.dip2Px(40)
            val width = bitmap.getWidth() * 1.0f / bitmap.getHeight() * height
            // Assumes iconView already has layout params, which an inflated child does.
            iconView.layoutParams.width = width.toInt()
        }
    }


    /**
     * 自定义 Target，用于将图片加载到 ImageView 中
     * 
     * 使用 [SimpleTarget] 来加载图片，并在图片加载完成后更新 ImageView
     * 
     * @param imageView 加载图片的目标 ImageView
     * @param banner 当前的 NativeBannerB1View 对象
     * @param response 当前的 NativeAdResponse 对象
     */
    private class IconBitmapTarget(
        private val imageView: ImageView,
        private val banner: NativeBannerB1View,
        response: NativeAdResponse,
    ) :
        SimpleTarget<Bitmap>() {
        /**
         * The width is set before the bitmap is assigned and the view made visible, so the icon
         * first appears at its adjusted width.
         */
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // 调整图标宽度
            banner.adjustIconWidth(imageView, resource)
            imageView.setImageBitmap(resource)
            imageView.setVisibility(View.VISIBLE)
        }
    }
    
    /**
     * Position key that this view reports to BaseBannerBView.
     */
    override val positionStr: String
        get() = "BannerB1"
}
