/*
 * Answers from the cache when an entry loads, and only otherwise requests the remote source and
 * saves its response.
 */
package com.ralbetec.jalnoren.network.cache.stategy;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.network.cache.RxCache;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 优先加载本地缓存数据，如果本地缓存数据加载失败则请求远程数据
 */
@Keep
public final class FirstCacheStrategy extends BaseStrategy {

    @Override
    public <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, long expireTime, Observable<T> source, Type type) {
        Observable<CacheResult<T>> cache = loadCache(rxCache, type, key, expireTime, true);
        Observable<CacheResult<T>> remote = loadRemote(rxCache, key, source);

        // switchIfEmpty subscribes to remote only when the cache completes with no item. Because
        // needEmpty is true, this also happens when the cache load fails.
        return cache.switchIfEmpty(remote);
    }
}
