/*
 * Facade over KidsNetCacheManager for response data, and over KidsSpUtil for a per-key sign and
 * enable flag stored under SpKey.NetworkCacheSign and SpKey.NetworkCacheEnable. The enable flag
 * gates getSign and saveSign. Recommend keys also need WorldMainCacheManager to hold data before
 * their sign is used.
 */
package com.jalnoren.net.cache;

import androidx.annotation.Nullable;

import com.jalnoren.gamecore.manager.WorldMainCacheManager;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.ralbetec.jalnoren.network.IResponse;

import java.lang.reflect.Type;

public class KidsNetCacheUtil {
    private static KidsNetCacheUtil INSTANCE;

    public static KidsNetCacheUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (KidsNetCacheUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KidsNetCacheUtil();
                }
            }
        }
        return INSTANCE;
    }

    private KidsNetCacheUtil() {

    }

    @Nullable
    public <T> IResponse<T> getCache(String cacheKey, Type type) {
        return KidsNetCacheManager.getInstance().getData(cacheKey, type);
    }

    public boolean hasCache(String cacheKey) {
        return KidsNetCacheManager.getInstance().hasData(cacheKey);
    }

    /**
     * Clears both stores, so the sign does not outlive the data it belongs to.
     */
    public void deleteCacheAndSign(String cacheKey) {
        KidsLogUtil.d(KidsLogTag.Network, "【删除Sign和缓存】key=%s", cacheKey);
        deleteSign(cacheKey);
        KidsNetCacheManager.getInstance().delete(cacheKey);
    }

    public void deleteSign(String cacheKey) {
        KidsLogUtil.d(KidsLogTag.Network, "【删除Sign】key=%s", cacheKey);
        KidsSpUtil.delete(SpKey.NetworkCacheSign, cacheKey);
    }

    public boolean isEnable(String cacheKey) {
        return (boolean) KidsSpUtil.get(SpKey.NetworkCacheEnable, cacheKey);
    }

    public String getSign(String cacheKey) {
        // Returns an empty string, not null, when the key is disabled or a recommend key has no
        // world cache; the presenter treats empty as no sign.
        if (!isEnable(cacheKey)) return "";
        if (UrlUtil.containPackageRecommend(cacheKey) && !WorldMainCacheManager.getInstance().hasCache()) {
            return "";
        }
        return (String) KidsSpUtil.get(SpKey.NetworkCacheSign, cacheKey, "", null);
    }

    public void saveCache(String cacheKey, Object obj) {
        KidsLogUtil.d(KidsLogTag.Network, "【保存缓存】key=%s", cacheKey);
        // Goes through saveData(String, Object), so the entry is stored as JSON bytes that
        // getCache can read.
        KidsNetCacheManager.getInstance().saveData(cacheKey, obj);
    }

    public void saveSign(String cacheKey, String sign) {
        // Silently ignored for keys that were not enabled through setEnable.
        if (!isEnable(cacheKey)) return;
        KidsLogUtil.d(KidsLogTag.Network, "【保存Sign】key=%s, sign=%s", cacheKey, sign);
        KidsSpUtil.setAsync(SpKey.NetworkCacheSign, cacheKey, sign);
    }

    public void setEnable(String cacheKey, boolean enable) {
        KidsSpUtil.set(SpKey.NetworkCacheEnable, cacheKey, enable);
    }
}
