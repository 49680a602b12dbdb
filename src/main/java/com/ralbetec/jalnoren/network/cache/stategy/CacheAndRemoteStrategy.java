/*
 * Emits the cached result first, if there is one, and then the remote result. A subscriber can
 * therefore receive two CacheResults, told apart by their cache flag.
 */
package com.ralbetec.jalnoren.network.cache.stategy;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.network.cache.RxCache;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Type;

/**
 * 先从缓存读取数据，然后在从网络端读取数据
 */
@Keep
public final class CacheAndRemoteStrategy extends BaseStrategy {

  @Override
  public <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, long expireTime, Observable<T> source, Type type) {
    // needEmpty is true, so a missing or unreadable cache completes empty and concat still
    // subscribes to the remote source.
    Observable<CacheResult<T>> cache = loadCache(rxCache, type, key, expireTime, true);
    Observable<CacheResult<T>> remote = loadRemote(rxCache, key, source);

    // Results with null data are dropped from either stream.
    return Observable.concat(cache, remote)
      .filter(new Predicate<CacheResult<T>>() {
        @Override
        public boolean test(@NonNull CacheResult<T> result) throws Exception {
          return result != null && result.data != null;
        }
      });
  }
}
