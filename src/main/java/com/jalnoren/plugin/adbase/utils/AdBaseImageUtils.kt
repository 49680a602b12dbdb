/*
 * Loads ad images into ImageViews and fits third-party bitmaps to a view's size. Own-ad images go
 * through loadOwnAdImage, which picks an asset load, a gif load or a bitmap load. Third-party
 * images go through the loadThirdImage overloads, which end in the private one. It shows the
 * default drawable, loads the bitmap, waits for layout with iv.post, and then uses adapterImage to
 * scale and place the image for the measured size. Every failure shows the default drawable and
 * reports error 50004 with a message naming the cause.
 */
package com.jalnoren.plugin.adbase.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.jalnoren.plugin.adbase.R
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.CollectionUtil
import com.jalnoren.utils.KidsPathHelper
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import kotlin.math.abs

object AdBaseImageUtils {

    private const val TAG = "image_adapter_tag"

    /**
     * Returns a new destWidth×destHeight RGB_565 bitmap with scaledBitmap drawn at (left, top).
     * Nothing else is drawn here, so any area the image does not cover keeps the new bitmap's
     * initial pixels.
     */
    private fun createHasBlurBgBitmap(
        destWidth: Int,
        destHeight: Int,
        scaledBitmap: Bitmap,
        left: Float,
        top: Float
    ): Bitmap {
        // 创建默认的bitmap，作为画布
        val finalBgBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.RGB_565)
        // 基于bitmap创建画布
        val canvas = Canvas(finalBgBitmap)
        canvas.save()
        // 在画布中画自己想画的内容，比如文字、图片。
        canvas.drawBitmap(scaledBitmap, left, top, null)
        canvas.restore()
        return finalBgBitmap
    }

    // 诊断日志，当前不输出
    fun showLog(msg: String) {
    }

    /**
     * Measures the relative gap between the image's height when scaled to destWidth and
     * destHeight, with a 10% tolerance either way. Integer division means the bitmap's width and
     * height must be non-zero. Only the over-10% cases are placed on a full-size canvas. The other
     * cases return the scaled bitmap alone, which can be slightly larger than the target on one
     * axis.
     */
    fun adapterImage(bitmap: Bitmap, destWidth: Int, destHeight: Int): Bitmap {
        // 图片的y值偏差百分比
        var tempBitmapHeight = bitmap.height * destWidth / bitmap.width
        val diff = tempBitmapHeight - destHeight
        val diffPercent = diff * 1.0f / destHeight
        // 诊断日志输出，默认不显示
        showLog("targetWidth：$destWidth")
        showLog("targetHeight：$destHeight")
        showLog("tempBitmapHeight：$tempBitmapHeight")
        showLog("diffHeight：$diff")
        showLog("diffHeightPercent：$diffPercent")
        // 是否需要模糊/虚化背景
        var needBlurBg = true
        // 开始对图片进行缩放，之后再裁剪或者模糊虚化背景图
        val tempBitmapWidth: Int
        var contentLeft = 0F
        var contentTop = 0F
        when {
            // Example: a 1000×2000 image for 1080×1920 gives tempBitmapHeight 2160 and diffPercent
            // 0.125, so it is scaled to 960×1920 and centred with contentLeft 60.
            diffPercent > 0.1 -> {
                // 图片上下超出屏幕10%以上，按目标高度等比缩放并水平居中
                tempBitmapWidth = destHeight * bitmap.width / bitmap.height
                tempBitmapHeight = destHeight
                contentLeft = (destWidth - tempBitmapWidth) / 2F
            }
            // Example: 1000×2000 into 1080×2100 gives 2160 and diffPercent about 0.029, so the
            // result is 1080×2160 and 60 rows overflow the target.
            diffPercent in 0.0..0.1 -> {
                // 图片上下超出屏幕10%内的部分，不做特殊处理，等比例拉伸即可
                tempBitmapWidth = destWidth
                needBlurBg = false
            }
            // Example: 1000×1800 into 1080×2000 gives 1944 and diffPercent -0.028. The image is
            // scaled by height to 1111×2000 and overflows sideways.
            diffPercent < 0 && abs(diffPercent) <= 0.1 -> {
                // 图片上下在屏幕10%内的部分，不做特殊处理，等比例拉伸即可
                tempBitmapWidth = destHeight * bitmap.width / bitmap.height
                tempBitmapHeight = destHeight
                needBlurBg = false
            }
            // Example: 1000×1000 into 1080×1920 gives 1080 and diffPercent -0.4375, so the image
            // is scaled to 1080×1080 and drawn with contentTop 420.
            diffPercent < 0 && abs(diffPercent) > 0.1 -> {
                // 图片上下显示不足屏幕10%的部分，并使用图片的虚化背景图填充
                tempBitmapWidth = destWidth
                contentTop = (destHeight - tempBitmapHeight) / 2F
            }
            else -> {
                // 其余情况，按目标宽度拉伸即可
                tempBitmapWidth = destWidth
                // The branches above cover every real value and both infinities, so this is
                // reached only when diffPercent is NaN; the width-scaled size is then kept.
                needBlurBg = false
            }
        }
        // 等比例拉伸
        var scaledBitmap: Bitmap = BitmapUtil.scale(
            bitmap,
            tempBitmapWidth,
            tempBitmapHeight,
            false
        )
        if (needBlurBg) {
            // 创建含有虚化背景的最终bitmap
            scaledBitmap = createHasBlurBgBitmap(
                destWidth,
                destHeight,
                scaledBitmap,
                contentLeft,
                contentTop
            )
        }
        // 诊断日志输出
        showLog("最终 tempBitmapWidth：$tempBitmapWidth")
        showLog("最终 tempBitmapHeight：$tempBitmapHeight")
        showLog("最终 contentLeft：$contentLeft")
        showLog("最终 contentTop：$contentTop")
        return scaledBitmap
    }

    @JvmOverloads
    fun loadOwnAdImage(
        iv: ImageView,
        imageList: List<String?>?,
        @DrawableRes loadDefaultRes: Int = R.mipmap.adbase_defalut_bg
    ) {
        // FIT_XY stretches whatever is loaded to the view's bounds, so own-ad images are not
        // fitted through adapterImage.
        iv.scaleType = ImageView.ScaleType.FIT_XY
        if (CollectionUtil.isEmpty(imageList)) {
            iv.setImageResource(loadDefaultRes)
        } else {
            val imagePath = imageList?.get(0)
            // Paths starting with res/img/ are read from assets by BitmapUtil and set directly,
            // with no placeholder or error drawable.
            if (imagePath!!.startsWith("res/img/")) {
                iv.setImageBitmap(BitmapUtil.getBitmapFromAssets(imagePath))
            } else {
                // Remote paths show the default drawable while loading and on error.
                // KidsPathHelper.isGif decides whether the loader decodes a gif or a bitmap.
                val config = ImageLoadConfig.Builder()
                    .setPlaceHolderResId(loadDefaultRes)
                    .setErrorResId(loadDefaultRes)
                if (KidsPathHelper.isGif(imagePath)) {
                    config.setAsGif(true)
                } else {
                    config.setAsBitmap(true)
                }
                ImageLoaderManager.getInstance().loadImage(iv, imagePath, config.build())
            }
        }
    }

    /**
     * Passes only the first entry, or null for a null or empty list. The private overload then
     * turns a null or empty path into the 50004 failure.
     */
    fun loadThirdImage(
        iv: ImageView,
        imageList: List<String?>?,
        listener: IBaseNativeViewListener?
    ) {
        loadThirdImage(iv, imageList?.getOrNull(0), R.mipmap.adbase_defalut_bg, listener)
    }

    fun loadThirdImage(
        iv: ImageView,
        imageList: List<String?>?,
        @DrawableRes loadDefaultRes: Int,
        listener: IBaseNativeViewListener?
    ) {
        if (CollectionUtil.isEmpty(imageList)) {
            iv.setImageResource(loadDefaultRes)
            listener?.onAdRenderFail(
                50004,
                CoreErrorCode.getErrorMessage(
                    50004,
                    "图片地址为空"
                )
            )
            return
        }
        loadThirdImage(iv, imageList?.get(0), loadDefaultRes, listener)
    }

    /**
     * 加载第三方图片
     */
    private fun loadThirdImage(
        iv: ImageView,
        imagePath: String?,
        @DrawableRes defaultDrawableId: Int,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        iv.scaleType = ImageView.ScaleType.FIT_XY
        if (TextUtils.isEmpty(imagePath)) {
            iv.setImageResource(defaultDrawableId)
            nativeViewCallback?.onAdRenderFail(
                50004,
                CoreErrorCode.getErrorMessage(
                    50004,
                    "图片地址为空"
                )
            )
            return
        }
        iv.setImageResource(defaultDrawableId)
        ImageLoaderManager.getInstance().loadBitmap(
            iv.context,
            imagePath,
            object : BitmapLoaderListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    if (bitmap == null) {
                        iv.setImageResource(defaultDrawableId)
                        nativeViewCallback?.onAdRenderFail(
                            50004,
                            CoreErrorCode.getErrorMessage(
                                50004,
                                "图片bitmap为空"
                            )
                        )
                        return
                    }
                    // 获取 图片控件的宽高，占满整个控件
                    iv.post {
                        val videoWith = iv.width
                        val videoHeight = iv.height
                        // 获取到的宽高为 0，回退到默认的适配方式
                        if (videoWith == 0 || videoHeight == 0) {
                            showLog("图片控件的宽或者高为0，iv.width = $videoWith, iv.height = $videoHeight")
                            iv.scaleType = ImageView.ScaleType.CENTER_CROP
                            // 当iv宽高为wrap或者控件的尺寸为0时，使用原始的展示方式
                            iv.setImageBitmap(bitmap)
                        } else {
                            // 适配好的图片无需拉伸
                            iv.scaleType = ImageView.ScaleType.CENTER
                            // 按照比例缩放，适配控件大小
                            val scaledBitmap =
                                adapterImage(bitmap, iv.width, iv.height)
                            // 最终大小适配的图片
                            iv.setImageBitmap(scaledBitmap)
                        }
                    }
                }

                override fun onError() {
                    iv.setImageResource(defaultDrawableId)
                    nativeViewCallback?.onAdRenderFail(
                        50004,
                        CoreErrorCode.getErrorMessage(
                            50004,
                            "图片加载失败"
                        )
                    )
                }
            })
    }
}
