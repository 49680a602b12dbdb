/*
 * Loads one coloring theme's bitmaps from its directory on disk (line art, region-color map,
 * original picture and any blush images) and reports which region color lies under a normalized
 * point. setThemeId releases the previous theme's bitmaps first, then takes the picture size from
 * the line art, falling back to the region-color map. ResTextureHelper later uploads these
 * bitmaps, and releaseOrgBitmap frees the original once it has been uploaded.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jalnoren.color.utils.kt.safeParseColor
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemePathHelper
import java.io.File

/**
 * 画稿资源：原图、区域色图、线稿、腮红图与区域信息。
 * 每个可填色区域在区域色图中是一种独有的颜色，线条处透明（取色为 0）
 */
class ResourceHelper(val context: Context) {

    val areaHelper = AreaHelper(context)

    var themeId: String? = null
        private set

    /** 画稿宽高（像素），以线稿为准 */
    var width = 0
        private set
    var height = 0
        private set

    /**
     * Both sides must be positive; renderRatio relies on this to return 1 instead of dividing by
     * zero, and e.g. 1200 × 800 gives 1.5.
     */
    val hasInitSize: Boolean
        get() = width > 0 && height > 0

    /** 画稿宽高比 */
    val renderRatio: Float
        get() = if (hasInitSize) width.toFloat() / height else 1f

    var orgBitmap: Bitmap? = null
        private set
    var maskBitmap: Bitmap? = null
        private set
    var lineBitmap: Bitmap? = null
        private set

    /** 腮红：脸部区域颜色 -> 腮红图 */
    val blusherBitmaps = LinkedHashMap<Int, Bitmap>()

    /** 有腮红的脸部区域颜色 */
    val faceColors: Set<Int>
        get() = blusherBitmaps.keys

    private fun decode(dir: File, name: String): Bitmap? {
        val file = File(dir, name)
        // A missing or non-regular file yields null, so each image is optional here.
        if (!file.isFile) return null
        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 }
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }

    /**
     * 加载主题的全部资源（工作线程），主题目录见 [ThemePathHelper.getPath]
     */
    suspend fun setThemeId(themeId: String, isAssets: Boolean) {
        // The id is stored even when no directory is found; in that case every bitmap stays null
        // and the size stays 0.
        this.themeId = themeId
        release()
        val path = ThemePathHelper.getPath(themeId)
        if (path.isNullOrEmpty()) return
        val dir = File(path)
        lineBitmap = decode(dir, ThemePathHelper.FILE_NAME_LINE)
        maskBitmap = decode(dir, ThemePathHelper.FILE_NAME_COLOR)
        orgBitmap = decode(dir, ThemePathHelper.FILE_NAME_ORIGIN)
        val size = lineBitmap ?: maskBitmap
        width = size?.width ?: 0
        height = size?.height ?: 0
        dir.listFiles()?.forEach { file ->
            val name = file.name
            if (name.startsWith(ThemePathHelper.FILE_NAME_BLUSHER_PREFIX)) {
                // A blush file is named prefix + hex color + extension; e.g. prefix + "FF8800.png"
                // becomes "#FF8800". A result of Int.MAX_VALUE from safeParseColor is treated as
                // unparsable, and that file is skipped.
                val color = ("#" + name.removePrefix(ThemePathHelper.FILE_NAME_BLUSHER_PREFIX).substringBefore('.')).safeParseColor()
                if (color != Int.MAX_VALUE) {
                    decode(dir, name)?.let { blusherBitmaps[color] = it }
                }
            }
        }
        // Area data is read from the same directory after the bitmaps.
        areaHelper.loadAreaData(File(dir, ThemePathHelper.FILE_NAME_AREA).absolutePath)
    }

    /**
     * 取区域色图上的颜色，x、y 为 0..1 的归一化坐标；超出范围或未加载返回 0
     */
    fun getMaskColor(x: Float, y: Float): Int {
        val mask = maskBitmap ?: return 0
        if (mask.isRecycled || x < 0f || x > 1f || y < 0f || y > 1f) return 0
        // x = 1 would index one past the last column, so the index is clamped; e.g. with width
        // 200, x 0.5 gives column 100 and x 1.0 gives 199.
        val px = (x * mask.width).toInt().coerceIn(0, mask.width - 1)
        val py = (y * mask.height).toInt().coerceIn(0, mask.height - 1)
        // Alpha below 0x80 yields 0. Otherwise alpha is forced to 0xFF, so an edge pixel compares
        // equal to its region's full color; e.g. 0xC0FF0000 gives 0xFFFF0000.
        val color = mask.getPixel(px, py)
        // 半透明的抗锯齿边缘视作线条
        return if ((color ushr 24) < 0x80) 0 else color or (0xFF shl 24)
    }

    /**
     * 原图已上传为纹理后释放
     */
    fun releaseOrgBitmap() {
        // Recycling frees the pixel memory now, so a later texture rebuild has no original to
        // upload.
        orgBitmap?.recycle()
        orgBitmap = null
    }

    private fun release() {
        orgBitmap?.recycle()
        orgBitmap = null
        maskBitmap?.recycle()
        maskBitmap = null
        lineBitmap?.recycle()
        lineBitmap = null
        // Blush bitmaps are recycled before the map is cleared, so none is left holding memory.
        blusherBitmaps.values.forEach { it.recycle() }
        blusherBitmaps.clear()
        width = 0
        height = 0
    }
}
