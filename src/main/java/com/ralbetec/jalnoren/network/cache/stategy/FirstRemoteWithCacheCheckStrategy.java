/*
 * Requests the remote source and marks the response as unchanged when it matches the stored data.
 * It falls back to the stored entry when the remote step fails.
 */
package com.ralbetec.jalnoren.network.cache.stategy;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.network.cache.RxCache;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Arrays;

@Keep
public final class FirstRemoteWithCacheCheckStrategy extends BaseStrategy {

  @Override
  public <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, long expireTime, Observable<T> source, Type type) {
    Observable<CacheResult<T>> cache = loadCache(rxCache, type, key, expireTime, false);
    Observable<CacheResult<T>> remote = loadRemoteWithCacheCheck(rxCache, type, key, expireTime, source);

    // There is no onErrorReturn here, so a NoDataException from remote also leads to the cache,
    // and take(1) keeps only the first result.
    return Observable.concatDelayError(Arrays.asList(remote, cache))
      .take(1);
  }
}
