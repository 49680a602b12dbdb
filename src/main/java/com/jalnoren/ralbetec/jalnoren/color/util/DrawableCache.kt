/*
 * Holds shared background drawables and loads fixed background images into views. The two gradient
 * holders are built lazily once and then returned as the same instance on each access. The two
 * load methods decode a fixed resource with Glide, in RGB_565 when KidsGlideImageLoader asks for
 * it. The white panel drawable is built fresh on each call.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.ralbetec.jalnoren.color.ui.drawable.BorderDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat

/**
 * 缓存的Drawable
 */
object DrawableCache {

    /**
     * The same Drawable object is shared by every user, so state set on it by one view is seen by
     * others.
     */
    @JvmStatic
    val mainDrawableHolder: Drawable by lazy {
        GradientDrawable().apply {
            // The 24-bit values go through toColor, which makes each one fully opaque.
            colors = intArrayOf(
                0xE3FFFA.toColor(),
                0xFFFFE5.toColor(),
                0xFFE9E8.toColor(),
                0xFFE9F5.toColor(),
                0xE4D6FF.toColor()
            )
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    val settingBackgroundHolder: Drawable by lazy {
        GradientDrawable().apply {
            // These values already carry a full alpha byte; reversing puts the last listed color
            // at the top.
            colors = intArrayOf(
                0xFFD2C9FF.toInt(),
                0xFFFCD9FF.toInt(),
                0xFFFFDBD4.toInt(),
                0xFFFFF4D1.toInt(),
                0xFFC9F0FF.toInt(),
            ).reversedArray()
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    @JvmStatic
    fun loadEditBackground(bgImageView: ImageView) {
        Glide.with(bgImageView)
            .load(R.drawable.color_bg_main)
            .let {
                // RGB_565 halves pixel memory compared with ARGB_8888 but drops alpha.
                if (KidsGlideImageLoader.isLoadRGB_565()) {
                    it.format(DecodeFormat.PREFER_RGB_565)
                } else {
                    it
                }
            }
            .into(bgImageView)
    }

    fun getWhitePanelNoRoundDrawable(): Drawable {
        // White fill with a translucent black stroke of 4 scaled by toAutoSize, drawn only on the
        // bottom edge.
        return BorderDrawable()
            .setColor(Color.WHITE)
            .setStroke(4.toAutoSize(), 0x26000000)
            .setStrokeDrawDirection(bottom = true)
    }

    fun loadPaletteBackground(bgImageView: ImageView) {
        Glide.with(bgImageView)
            .load(R.drawable.color_bg_palette_2)
            .let {
                if (KidsGlideImageLoader.isLoadRGB_565()) {
                    it.format(DecodeFormat.PREFER_RGB_565)
                } else {
                    it
                }
            }
            .into(bgImageView)
    }

    @JvmStatic
    fun preload() {

    }

    /**
     * Keeps only the low 24 bits as red, green and blue; Color.rgb sets alpha to 255, so 0xE3FFFA
     * gives red 0xE3, green 0xFF, blue 0xFA, opaque.
     */
    private fun Int.toColor(): Int {
        val r = this shr 16 and 0xFF
        val g = this shr 8 and 0xFF
        val b = this shr 0 and 0xFF
        return Color.rgb(r, g, b)
    }
}
