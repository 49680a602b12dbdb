/*
 * Resolves a region-specific API domain and builds request URLs on top of it. An in-memory
 * DomainBean is backed by a JSON string in persistent storage, and initAreaDomain fills it from
 * storage first, then from the network when connected, writing any successful response back.
 * getDomainUrl and getDomain both run initAreaDomain before reading the cache, and
 * getDomainUrlBlock lets non-coroutine callers block on getDomainUrl.
 */
package com.jalnoren.ralbetec.jalnoren.color.api

import android.os.Looper
import androidx.annotation.WorkerThread
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.net.KidsNetwork
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.UrlUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.SpDelegate
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.ralbetec.jalnoren.color.api.resp.DomainBean
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object DomainRequestManager {

    /**
     * Null until initAreaDomain loads it; once it holds a non-empty domain, later calls skip both
     * storage and network.
     */
    private var domainDataCache: DomainBean? = null

    private var areaDomainDataJson: String by SpDelegate.cacheValueLazy<String>(SpKey.AreaDomainData)

    private val service by lazy {
        KidsNetwork.getInstance().create(DomainApiService::class.java)
    }

    private fun log(content: String, vararg args: Any?) = KidsLogUtil.d(
        KidsLogTag.App_State, "【域名】$content",
        *args
    )


    /**
     * 获取域名
     */
    suspend fun getDomain(): String? {
        initAreaDomain()
        return domainDataCache?.domain
    }

    @JvmStatic
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getDomainUrlBlock(suffix: String): String {
        return runBlocking {
            // The main-thread check only runs in test mode; in other modes a main-thread call
            // simply blocks.
            if (KidsAppUtil.isAppTestMode() && Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalStateException("getDomainUrlBlock should not be called on main thread")
            }
            getDomainUrl(suffix)
        }
    }

    /**
     * For suffix "v1/list" the path becomes "/v1/list", appended to the host built from the cached
     * domain, or to the default host when no usable domain exists.
     */
    suspend fun getDomainUrl(suffix: String): String {
        var url = suffix
        // 若路径不是和"/"开头，自动加上
        if (!url.startsWith("/")) {
            url = "/$url"
        }
        if (initAreaDomain()) {
            domainDataCache?.domain?.takeIf { it.isNotEmpty() }?.let {
                return UrlUtil.getMatrixDataApiHost(it) + url
            }
        }
        return UrlUtil.getMatrixDataApiHost() + url
    }

    /**
     * 请求 地域默认域名接口
     */
    suspend fun initAreaDomain(): Boolean {
        return try {
            // Storage is only read while the cache is null, so a cached bean with an empty domain
            // goes straight to the network path.
            if (domainDataCache == null) {
                domainDataCache = areaDomainDataJson?.takeIf { it.isNotEmpty() }?.let {
                    KidsGsonUtil.fromJson<DomainBean>(it, object : TypeToken<DomainBean>() {}.type)
                }
            }
            if (domainDataCache?.domain.isNullOrEmpty().not()) {
                log("本地存在: %s", domainDataCache)
                return true
            }
            //没有网络，直接返回
            if (!KidsNetUtil.isConnect()) {
                return false
            }
            // Hands this coroutine's continuation directly to service.initAreaDomain, which either
            // returns the response or resumes the coroutine later.
            val result = suspendCoroutineUninterceptedOrReturn<com.ralbetec.jalnoren.network.BaseResponse<DomainBean>> { service.initAreaDomain(it) }

            // A successful response with a null domain passes this check and is stored; only an
            // empty domain string is rejected.
            if (result.isSuccess && result.data != null && result.data?.domain?.isEmpty() != true) {
                domainDataCache = result.data
                areaDomainDataJson = KidsGsonUtil.toJson(result.data)
                log("请求成功，domain = %s", domainDataCache)
                return true
            }
            log("请求不成功，resp = %s", result)
            false
        } catch (e: Exception) {
            val entity = ApiExceptionHandler.parseErrorData(e)
            KidsLogUtil.e(
                KidsLogTag.App_State,
                "【域名】请求失败: errType = %s errMsg = %s message = %s",
                entity.errType,
                entity.errMsg,
                entity.message
            )
            KidsLogUtil.printStackTrace(e, false)
            false
        }
    }
}
