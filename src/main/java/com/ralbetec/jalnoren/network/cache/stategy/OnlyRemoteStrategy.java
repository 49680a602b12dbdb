/*
 * Only requests the remote source and never reads the cache.
 */
package com.ralbetec.jalnoren.network.cache.stategy;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.network.cache.RxCache;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 仅请求远程数据
 */
@Keep
public final class OnlyRemoteStrategy extends BaseStrategy {

    @Override
    public <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, long expireTime, Observable<T> source, Type type) {
        // The key is used only to save the response; a value with null data, or one that is not an
        // IResponse, fails the stream.
        return loadRemote(rxCache, key, source);
    }
}
