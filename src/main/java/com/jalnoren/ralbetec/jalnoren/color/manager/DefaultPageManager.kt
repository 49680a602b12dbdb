/*
 * Supplies fallback page data from a bundled asset: buildDefaultPageData starts an IO coroutine
 * that calls loadDefaultPage, converts the parsed response with DataConvertHelper and hands the
 * result, or null, to the caller's Consumer. loadDefaultPage first reads the DefaultPageStatus
 * flag on mmkvCoroutineContext and reads and parses the JSON asset only when that flag is true.
 * The IColorLog overrides route every log call through LogHelper, with "DefaultPage" as the
 * sub-tag.
 */
package com.jalnoren.ralbetec.jalnoren.color.manager

import androidx.core.util.Consumer
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.kt.safeGetAssetString
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.LogHelper
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.color.utils.sp.mmkvCoroutineContext
import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorPageDataResp
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList
import com.jalnoren.ralbetec.jalnoren.color.util.ColorLogTags
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper
import com.jalnoren.ralbetec.jalnoren.color.util.IColorLog
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

/**
 * 缺省页兜底策略
 */
class DefaultPageManager private constructor() : IColorLog {

    companion object {
        /**
         * Lazily created single instance; the constructor is private, so this is the only way to
         * obtain one.
         */
        @JvmStatic
        val instance: DefaultPageManager by lazy { DefaultPageManager() }
    }

    /** 缺省页加载 */
    private val ioCoroutine: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    /** 缺省兜底页状态 */
    var isUseDefaultPage: Boolean = false

    /**
     * Returns null when the flag is off, when the asset reads as null or empty, or when Gson
     * yields null; otherwise it returns the parsed response after logging it as JSON.
     */
    private suspend fun loadDefaultPage(): ColorPageDataResp? {
        // The flag is read inside mmkvCoroutineContext; a false value stops loading before any
        // asset is touched.
        val drawDefaultStatus: Boolean = withContext(mmkvCoroutineContext) {
            KidsSpUtil.get(SpKey.DefaultPageStatus, object : TypeToken<Boolean>() {}.type)
        }
        if (!drawDefaultStatus) {
            lw("不支持defaultPage配置")
            return null
        } else {
            val jsonData = BBModuleManager.getContext().safeGetAssetString(
                getDefaultPageAssetPath()
            )
            if (jsonData.isNullOrEmpty()) {
                lw("读取数据为空")
                return null
            } else {
                val dataResp: ColorPageDataResp? =
                    KidsGsonUtil.fromJson(jsonData, object : TypeToken<ColorPageDataResp>() {}.type)
                log("数据 = %s", KidsGsonUtil.toJsonInLog(dataResp))
                return dataResp
            }
        }
    }

    /** 缺省页默认路径 */
    private fun getDefaultPageAssetPath(): String {
        // Always uses the DEFAULT language folder, giving
        // "res_splite/default-page/default_page_data_theme.json" whatever the current language.
        return SplitLanguage.DEFAULT.resAssetPath + "/default-page/default_page_data_theme.json"
    }

    override fun appendBracket(): Boolean = LogHelper.isEnabled(this)

    /**
     * 构造缺省页数据
     * @param loadCallback ColorThemeClassifyList为null说明加载缺省页失败
     */
    fun buildDefaultPageData(
        loadCallback: Consumer<ColorThemeClassifyList?>
    ) {
        ioCoroutine.launch {
            val defaultDataResp = loadDefaultPage()
            // A response without areaData counts as a failed load, the same as having no response
            // at all.
            if (defaultDataResp == null || defaultDataResp.areaData == null) {
                // The Consumer is invoked on the IO dispatcher, not the main thread, so a caller
                // that touches UI must switch threads itself.
                loadCallback.accept(null)
            } else {
                val convertClassifyList =
                    DataConvertHelper.convertClassifyList(defaultDataResp)
                loadCallback.accept(convertClassifyList)
            }
        }
    }

    override fun getFormat(msg: String): String =
        LogHelper.withSubTag(this, msg)

    override fun le(msg: String, vararg args: Any?) =
        LogHelper.error(this, msg, *args)

    override fun li(msg: String, vararg args: Any?) =
        LogHelper.info(this, msg, *args)

    override fun log(msg: String, vararg args: Any?) =
        LogHelper.debug(this, msg, *args)

    override fun lw(msg: String, vararg args: Any?) =
        LogHelper.warn(this, msg, *args)

    override fun mainTag(): KidsLogTag = ColorLogTags.getDrawColorTag(this)

    override fun printStackTrace(throwable: Throwable) =
        LogHelper.logStackTrace(this, throwable)

    override fun subTag(): String = "DefaultPage"

}
