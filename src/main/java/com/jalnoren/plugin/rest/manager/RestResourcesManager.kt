/*
 * Builds the rest-page data in one pass: pick the rest type, load and crop a background bitmap,
 * then add pre-cached sounds. buildRestResourcesData is the entry point; it calls getRestBgBitmap,
 * which decodes a bundled resource and hands it to tailoringBitmap to crop it to the screen's
 * aspect ratio. The type constants are plain values stored in RestResourcesBean.restType. The time
 * helpers turn a clock string into seconds since midnight.
 */
package com.jalnoren.plugin.rest.manager

import android.content.Context
import android.graphics.Bitmap
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.plugin.rest.R
import com.jalnoren.plugin.rest.bean.RestResourcesBean
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.color.utils.IntegerUtil
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.TimeUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil

/**
 * 休息页UI资源管理类
 */
object RestResourcesManager {

    // 点读机
    val WITHLOCAL_REST_TYPE = 0

    // 护眼模式
    val NIGHT_REST_TYPE = 1

    // 广告配置的素材
    val AD_REST_TYPE = 2

    // 其它项目
    val CUSTOMREST_REST_TYPE = 3

    // 视力保护
    val EYE_REST_TYPE = 4

    /**
     * 是否第一次进入休息页
     */
    var isFirstRest = false
    private var mAdMediaBean: ADMediaBean? = null


    /**
     * 初始化休息页数据
     */
    fun buildRestResourcesData(context: Context): RestResourcesBean {
        KidsLogUtil.i(KidsLogTag.Rest, "开始构建休息页数据")
        val data = RestResourcesBean()
        // isAdRest returns false, so this branch picks the local type.
        if (isAdRest()) {
            data.restType = AD_REST_TYPE
        } else {
            data.restType = WITHLOCAL_REST_TYPE
        }
        data.isNight = false
        data.restBgBitmap = getRestBgBitmap(context, data.restType)
        // Falls back to the local background when a non-local type produced no bitmap; the local
        // type gets no second attempt and may stay null.
        if (data.restBgBitmap == null && data.restType != WITHLOCAL_REST_TYPE) {
            data.restType = WITHLOCAL_REST_TYPE
            data.restBgBitmap = getRestBgBitmap(context, data.restType)
        }
        // The guide audio is only queued for the local type, so it is decided after any fallback
        // above.
        if (data.restType == WITHLOCAL_REST_TYPE) {
            //预缓存休息页引导音频
            data.restSoundIdList.add(R.raw.rest_guide)
        }

        // 状态复位
        isFirstRest = false
        KidsLogUtil.i(KidsLogTag.Rest, "休息页数据，data = %s", data)
        return data
    }

    /**
     * 是否使用广告素材作为休息页背景，当前固定不使用
     */
    private fun isAdRest(): Boolean {
        return false
    }
    /**
     * 获取休息页背景资源图片
     */
    private fun getRestBgBitmap(context: Context, restType: Int): Bitmap? {
            //点读机背景素材
            val bgBitmap = BitmapUtil.getBitmapFromResId(context, R.mipmap.rest_bg_local_normal)
        // restType is not read; every type gets the same local background, cropped to the screen
        // ratio.
        return tailoringBitmap(bgBitmap)
    }
    private fun tailoringBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return bitmap
        var wantBitmap: Bitmap? = null
        try {
            var outWidth: Int = bitmap.getWidth()
            // Height is derived from width and the screen ratio; e.g. a 1000x800 bitmap with ratio
            // 2.0 gives 500, which fits, so a 1000x500 band is cut starting at y = 150.
            var outHeight = (bitmap.getWidth().toFloat() / KidsUIUtil.getPhoneConf().getRatio()).toInt()
            if (outHeight > bitmap.getHeight()) {
                outHeight = bitmap.getHeight()
                // When the derived height is too tall, height is kept and width shrinks; e.g.
                // 1000x800 with ratio 1.0 becomes 800x800, taken from x = 0, so the right side is
                // dropped.
                outWidth = (bitmap.getHeight() * KidsUIUtil.getPhoneConf().getRatio()).toInt()
            }
            if (outWidth != bitmap.getWidth() || outHeight != bitmap.getHeight()) {
                wantBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - outHeight) / 2, outWidth, outHeight)
                // The source is recycled once the crop exists, so callers must only use the
                // returned bitmap.
                bitmap.recycle()
            } else {
                return bitmap
            }
        } catch (e: Exception) {
            // On failure wantBitmap is still null, so null is returned.
            e.printStackTrace()
        }
        return wantBitmap
    }

    private fun getCurrentSecond(): Long {
        val currentTime = TimeUtil.getCurrentTime()
        //第一步：截取出 时分秒 13:52:01
        val day = currentTime!!.substring(11, currentTime.length)
        //第二步：将 时分秒 划分开，转换成秒，并求和
        return getSecond(day)
    }

    /**
     * 将 ： 号隔开的时间，按秒分割 (例如传入：13:52:01 返回：49921)
     *
     * @param time 时分秒
     * @return 秒
     */
    private fun getSecond(time: String): Long {
        var totalSecond: Long = 0
        try {
            // Trailing empty pieces are dropped, so "13:52:" splits into two parts and the seconds
            // step is skipped.
            val split = time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Exactly midnight counts as the end of the day: "00:00:05" becomes 24*3600 + 5 =
            // 86405 rather than 5.
            if (split.size >= 2 && split[0] == "00" && split[1] == "00") {
                split[0] = "24"
            }
            val hour = IntegerUtil.str2Int(split[0]).toLong()
            // A string with no colon has no split[1]; the resulting exception is caught and 0 is
            // returned.
            val minute = IntegerUtil.str2Int(split[1]).toLong()
            totalSecond = hour * 60 * 60 + minute * 60
            if (split.size == 3) {
                val second = IntegerUtil.str2Int(split[2])
                totalSecond += second.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return totalSecond
    }

}
