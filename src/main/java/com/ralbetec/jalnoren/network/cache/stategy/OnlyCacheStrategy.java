/*
 * Reads only the stored entry and ignores the remote source.
 */
package com.ralbetec.jalnoren.network.cache.stategy;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.network.cache.RxCache;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 仅加载本地缓存数据
 */
@Keep
public final class OnlyCacheStrategy extends BaseStrategy {

    @Override
    public <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, long expireTime, Observable<T> source, Type type) {
        // needEmpty is false, so a missing or unreadable entry reaches the subscriber as an error.
        return loadCache(rxCache, type, key, expireTime, false);
    }
}
