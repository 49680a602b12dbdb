/*
 * Loads a JSON asset that maps bundle keys to bundle config beans into an in-memory cache, and
 * builds a reverse index from theme id to bundle key. checkConfigInit must finish first. Until
 * then, every lookup returns null, false or an empty result. After loading, callers can look up a
 * config by bundle key or theme id, list the fast-follow entries, or check a download's file md5
 * against the configured one. Both maps are concurrent and shared across all callers of this
 * singleton.
 */
package com.jalnoren.color.download.bundle

import androidx.annotation.WorkerThread
import com.jalnoren.color.download.bundle.bean.BundleConfigDataBean
import com.jalnoren.color.download.theme.IThemeDownLog
import com.jalnoren.color.download.theme.PackageDownloadParam
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.kt.safeGetAssetString
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取配置文件, 获取所有相关 theme 信息
 */
internal object BundleConfigHelper : IThemeDownLog {

    override fun subTag(): String = "Bundle"


    private val bundleThemeCacheMap = ConcurrentHashMap<String, BundleConfigDataBean>()

    private val themeIdBundleKeyMap = ConcurrentHashMap<String, String>()

    private const val THEME_MD5_PATH = "bundle/theme.json"
    private val hasInit = AtomicBoolean(false)

    fun isFastFollow(bundleKey: String): Boolean {
        return getBundleConfigDataBean(bundleKey)?.isFastFollow() ?: false
    }

    @WorkerThread
    suspend fun checkConfigInit(){
        withContext(Dispatchers.IO) {

            // Returns early once a previous call has finished. Because hasInit is set even when
            // the asset is missing, empty or unparsable, a failed load is not retried later.
            if (hasInit.get()) return@withContext

            val context = BBModuleManager.getContext()
            val rawString = context.safeGetAssetString(THEME_MD5_PATH)
            val config: HashMap<String, BundleConfigDataBean>? =
                if (rawString.isNullOrEmpty()) {
                    null
                } else {
                    KidsGsonUtil.fromJson(
                        rawString,
                        object :
                            TypeToken<HashMap<String, BundleConfigDataBean>>() {}.type
                    )
                }
            log("初始化 配置 = %s", config)
            // A null or empty parse leaves both maps untouched.
            if (!config.isNullOrEmpty()) {
                bundleThemeCacheMap.putAll(config)

                // Only entries with a non-empty themeId go into the reverse index, so others can
                // be found only by bundle key. If two bundles share a themeId, the one iterated
                // last wins.
                for ((bundleKey, bundleConfig) in config) {
                    val themeId = bundleConfig.themeId
                    if (themeId.isNotEmpty()) {
                        themeIdBundleKeyMap.put(bundleConfig.themeId, bundleKey)
                    }
                }

            }
            hasInit.set(true)
        }
    }


    fun getBundleConfigDataBean(bundleKey: String): BundleConfigDataBean? {
        return bundleThemeCacheMap[bundleKey]
    }


    /**
     * Goes through two lookups, theme id to bundle key and then bundle key to config, so it
     * returns null if either map lacks the entry.
     */
    fun getBundleConfigByThemeId(themeId: String): BundleConfigDataBean? {
        return getBundleKey(themeId)
            ?.let { getBundleConfigDataBean(it) }
    }

    /**
     * 根据 themeId 获取 bundleKey
     */
    fun getBundleKey(themeId: String): String? {
        return themeIdBundleKeyMap[themeId]
    }

    fun getFastFollowConfig(): List<BundleConfigDataBean> {
        val result = bundleThemeCacheMap.values.filter {
            it.isFastFollow()
        }
        return result
    }

    fun validConfigSupport(param: PackageDownloadParam): Boolean {
        // An unknown theme id, or a call made before init, yields false without any md5
        // comparison.
        val config = getBundleConfigByThemeId(param.themeId) ?: return false
        // Plain string equality, so case matters: "ABC" and "abc" compare unequal.
        val fileMd5Equal = (param.fileMd5 == config.fileMd5)
        log("fileMd5Equal = %s", fileMd5Equal)
        // Both md5 values are logged only in test mode, while the boolean result is always logged.
        if (KidsAppUtil.isAppTestMode()) {
            li(
                "param.fileMd5 = %s config.fileMd5 = %s",
                param.fileMd5,
                config.fileMd5
            )
        }
        return fileMd5Equal
    }

    /**
     * Returns the live cache object typed as a read-only Map, so entries added by a later init
     * show through it.
     */
    fun getAllBundleConfig(): Map<String, BundleConfigDataBean> {
        return bundleThemeCacheMap
    }
}
