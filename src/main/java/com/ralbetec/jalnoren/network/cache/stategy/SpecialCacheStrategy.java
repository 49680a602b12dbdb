/*
 * Runs the server-driven cache flow of loadRemoteWithCache. Like FirstRemoteStrategy, it falls
 * back to the stored entry only when that flow produces no result.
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
 * 先请求远程数据（服务端可返回缓存标记以使用本地缓存数据），失败时加载本地缓存数据
 */
@Keep
public final class SpecialCacheStrategy extends BaseStrategy {

  @Override
  public <T> Observable<CacheResult<T>> execute(RxCache rxCache, final String key, long expireTime, Observable<T> source, Type type) {
    Observable<CacheResult<T>> cache = loadCache(rxCache, type, key, expireTime, false);
    Observable<CacheResult<T>> remoteWithCache
      = loadRemoteWithCache(rxCache, key, expireTime, source, type)
      .onErrorReturn(new Function<Throwable, CacheResult<T>>() {
        @Override
        public CacheResult<T> apply(@NonNull Throwable throwable) throws Exception {
          // Errors are recorded for the key, and a NoDataException still yields its attached
          // response as a non-cache result.
          CacheClient.getInstance().setRequestErrorInfo(key, throwable.getMessage());
          if(throwable instanceof NoDataException){
            T object = (T) ((NoDataException)throwable).getObject();
            return new CacheResult<T>(false, object);
          }
          // A null return here becomes an error in RxJava, which moves concatDelayError on to the
          // cache.
          return null;
        }
      });

    // take(1) ends the stream after the first result, so the cache is read only when the remote
    // flow emitted nothing.
    return Observable.concatDelayError(Arrays.asList(remoteWithCache, cache))
      .take(1);
  }
}
