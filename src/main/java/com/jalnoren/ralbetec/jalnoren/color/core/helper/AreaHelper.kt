/*
 * Loads per-color area rectangles from a JSON file into memory and answers queries about them by
 * parsed color value. loadAreaData has to run first, because every lookup reads the list it fills;
 * before that, lookups give null, an empty list or the fallback radius. findAreaRadius divides a
 * color's first pixel rectangle by the image size and returns the distance from a given center to
 * its farthest corner.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.helper

import android.content.Context

import androidx.annotation.WorkerThread

import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.kt.safeParseColor
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.ralbetec.jalnoren.color.core.bean.ColorArea

import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.Arrays

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AreaHelper(private val context: Context) {

    /**
     * Only grows: each successful load appends, so loading twice duplicates entries and lookups
     * take the first match.
     */
    private val areaList = mutableListOf<ColorArea>()

    /**
     * rectArr is left, top, right, bottom, and the farthest corner's distance is returned; point
     * (0.5, 0.5) in rect (0, 0, 1, 1) gives about 0.707.
     */
    private fun getRadius(pointArr: FloatArray, rectArr: FloatArray): Float {
        val left = rectArr[0]
        val top = rectArr[1]
        val right = rectArr[2]
        val bottom = rectArr[3]
        val disLT2Fill = distance(left, top, pointArr[0], pointArr[1])
        val disRB2Fill = distance(right, bottom, pointArr[0], pointArr[1])
        val disLB2Fill = distance(left, bottom, pointArr[0], pointArr[1])
        val disRT2Fill = distance(right, top, pointArr[0], pointArr[1])
        return Math.max(Math.max(disLT2Fill, disRB2Fill), Math.max(disLB2Fill, disRT2Fill))
    }

    fun findAreaRadius(rgb: Int, imgWidth: Int, imgHeight: Int, centerPoint: FloatArray): Float {
        // Returns 2 when the color has no area, no first rectangle, or a rectangle without exactly
        // four values.
        val colorArea = areaList
            .firstOrNull { it.color.safeParseColor() == rgb }
            ?: return 2F
        val intRect = colorArea.areas.firstOrNull() ?: return 2F
        if (intRect.size != 4) {
            return 2F
        }
        // Puts the rectangle in image-size fractions to match centerPoint, so left 200 in a 1000
        // px wide image becomes 0.2.
        val floatRect = floatArrayOf(
            intRect[0].toFloat() / imgWidth.toFloat(),
            intRect[1].toFloat() / imgHeight.toFloat(),
            intRect[2].toFloat() / imgWidth.toFloat(),
            intRect[3].toFloat() / imgHeight.toFloat()
        )

        val radius = getRadius(centerPoint, floatRect)
        // In test mode only, this rebuilds the four pixel corners and scales the center back to
        // pixels for logging.
        if (KidsAppUtil.isAppTestMode()) {
            val leftTop = intArrayOf(intRect[0], intRect[1])
            val rightBottom = intArrayOf(intRect[2], intRect[3])
            val rightTop = intArrayOf(rightBottom[0], leftTop[1])
            val leftBottom = intArrayOf(leftTop[0], rightBottom[1])
            KidsLogUtil.i(
                KidsLogTag.DrawColor,
                "图片区域 = [%s, %s, %s, %s] 中心点 = %s, %s",
                Arrays.toString(leftTop),
                Arrays.toString(rightTop),
                Arrays.toString(rightBottom),
                Arrays.toString(leftBottom),
                centerPoint[0] * imgWidth,
                centerPoint[1] * imgHeight
            )
        }
        return radius
    }


    fun getImageAreaColors(): List<Int> {
        return areaList.map { it.color.safeParseColor() }.toMutableList()
    }

    private fun distance(startX: Float, startY: Float, x: Float, y: Float): Float {
        val disX = startX - x
        val disY = startY - y
        return Math.sqrt((disX * disX + disY * disY).toDouble()).toFloat()
    }


    fun getColorAreaByColor(rgb: Int): ColorArea? {
        return areaList.firstOrNull { it.color.safeParseColor() == rgb }
    }

    /**
     * 加载区域信息
     */
    @WorkerThread
    suspend fun loadAreaData(areaDataPath: String) = withContext(Dispatchers.IO) {
        try {
            File(areaDataPath).inputStream().use {
                val areaJson = it.reader().buffered().readText()
                // An empty file is not parsed, and an empty or null result leaves the list
                // unchanged.
                val areas = if (areaJson.isEmpty()) {
                    null
                } else {
                    KidsGsonUtil.fromJson<List<ColorArea>>(
                        areaJson,
                        object : TypeToken<List<ColorArea>>() {}.type
                    )
                }
                if (!areas.isNullOrEmpty()) {
                    areaList.addAll(areas)
                }
            }
        } catch (e: Exception) {
            // Read and parse failures are printed and swallowed, so callers cannot tell a failed
            // load from a file with no areas.
            e.printStackTrace()
        }
    }
}
