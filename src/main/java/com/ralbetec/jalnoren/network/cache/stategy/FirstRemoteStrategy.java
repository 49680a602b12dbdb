/*
 * Requests the remote source first and falls back to the stored entry only when the remote step
 * yields no result.
 */
package com.ralbetec.jalnoren.network.cache.stategy;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.network.CacheClient;
import com.ralbetec.jalnoren.network.cache.RxCache;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;
import com.ralbetec.jalnoren.network.exception.NoDataException;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * 请求远程数据，如果远程数据加载失败则请求本地缓存数据
 */
@Keep
public final class FirstRemoteStrategy extends BaseStrategy {

    @Override
    public <T> Observable<CacheResult<T>> execute(RxCache rxCache, final String key, long expireTime, Observable<T> source, Type type) {
        Observable<CacheResult<T>> cache = loadCache(rxCache, type, key, expireTime, false);
        Observable<CacheResult<T>> remote = loadRemote(rxCache, key, source)
                .onErrorReturn(new Function<Throwable, CacheResult<T>>() {
                    @Override
                    public CacheResult<T> apply(@NonNull Throwable throwable) throws Exception {
                      // The message of every remote error is recorded against the key in
                      // CacheClient before the fallback is chosen.
                      CacheClient.getInstance().setRequestErrorInfo(key, throwable.getMessage());
                      if(throwable instanceof NoDataException){
                        // A NoDataException still yields its attached response, with null data, as
                        // the result, so the cache is not consulted.
                        T object = (T) ((NoDataException)throwable).getObject();
                        return new CacheResult<T>(false, object);
                      }
                      // Returning null makes RxJava's onErrorReturn signal an error instead of an
                      // item, which sends concatDelayError on to the cache.
                      return null;
                    }
                });

        // take(1) keeps the first result, so the cache is subscribed only if remote emitted
        // nothing. If both fail, their errors are delivered together at the end.
        return Observable.concatDelayError(Arrays.asList(remote, cache))
                .take(1);
    }
}
