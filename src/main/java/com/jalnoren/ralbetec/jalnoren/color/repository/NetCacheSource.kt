/*
 * Wraps the cache manager read and the cache util write in suspend functions on the IO dispatcher,
 * turning exceptions into a logged failure Result or false instead of throwing.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.net.cache.KidsNetCacheUtil
import com.jalnoren.net.cache.KidsNetCacheManager
import com.jalnoren.color.utils.log.KidsLogUtil
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程读写网络缓存
 */
class NetCacheSource {

    suspend fun <T> loadCache(cacheKey: String, type: Type): Result<T> = withContext(Dispatchers.IO) {
        try {
            // A null from getData falls through to the same failure as an exception, so callers
            // cannot tell a cache miss from a read error.
            KidsNetCacheManager.getInstance().getData<T>(cacheKey, type)?.let {
                return@withContext Result.success(it)
            }
        } catch (exception: Exception) {
            KidsLogUtil.printStackTrace(exception)
        }
        return@withContext Result.failure(RuntimeException("getCacheSource error"))
    }

    /**
     * Returns true only if saveCache returns without throwing.
     */
    suspend fun <T> saveCache(cacheKey: String, data: T): Boolean {
        return withContext<Boolean>(Dispatchers.IO) {
            try {
                KidsNetCacheUtil.getInstance().saveCache(cacheKey, data)
                return@withContext true
            } catch (exception: Exception) {
                KidsLogUtil.printStackTrace(exception)
            }
            return@withContext false
        }
    }
}
