/*
 * Builds the cache and network pipelines that the strategy subclasses combine. loadCache turns a
 * stored entry into a CacheResult with the cache flag set. The three remote loaders check each
 * IResponse from the source, save it under the key through RxCache and wrap it as a non-cache
 * CacheResult. A response with null data becomes a NoDataException and a value that is not an
 * IResponse becomes a ServerErrorException, so callers can fall back or report the error.
 * loadRemoteWithCache and loadRemoteWithCacheCheck also read the stored entry synchronously
 * through getCacheCore, and loadRemoteWithCache keeps a per-key sign in the CacheClient singleton
 * in step with each response.
 */
package com.ralbetec.jalnoren.network.cache.stategy;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.CacheClient;
import com.ralbetec.jalnoren.network.IResponse;
import com.ralbetec.jalnoren.network.cache.RxCache;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;
import com.ralbetec.jalnoren.network.exception.NoDataException;
import com.ralbetec.jalnoren.network.exception.ServerErrorException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;

/**
 * Subclasses implement only execute, choosing which of these loaders to chain and in what order;
 * the class has no fields, so the helpers share no state between calls.
 */
public abstract class BaseStrategy implements IStrategy {

  <T> Observable<CacheResult<T>> loadCache(RxCache rxCache, Type type, String key, long expireTime, boolean needEmpty) {
    // A cache hit is marked as cache data on the response when it is an IResponse, then wrapped
    // with the cache flag set to true.
    Observable<CacheResult<T>> cache
      = rxCache.<T>load(type, key, expireTime)
      .flatMap(new Function<T, ObservableSource<CacheResult<T>>>() {
        @Override
        public ObservableSource<CacheResult<T>> apply(@NonNull T t) throws Exception {
          if (t == null) {
            return Observable.error(new NullPointerException("Not find the cache!"));
          }
          if(t instanceof IResponse){
            IResponse response = (IResponse) t;
            L.e("bbnetwork", "load from cache, data = " + response);
            response.setCacheData(true);
          }
          return Observable.just(new CacheResult<>(true, t));
        }
      });

    // With needEmpty set, any load failure, including a missing entry, completes empty instead of
    // failing; this lets callers detect a miss with switchIfEmpty or keep going in a concat.
    // Without it, the error reaches the caller.
    if (needEmpty) {
      cache = cache
        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends CacheResult<T>>>() {
          @Override
          public ObservableSource<? extends CacheResult<T>> apply(@NonNull Throwable throwable) throws Exception {
            return Observable.empty();
          }
        });
    }
    return cache;
  }

  <T> Observable<CacheResult<T>> loadRemote(final RxCache rxCache, final String key, Observable<T> source) {
    return source
      .flatMap(new Function<T, ObservableSource<CacheResult<T>>>() {
        @Override
        public ObservableSource<CacheResult<T>> apply(@NonNull final T result) throws Exception {
          if(result instanceof IResponse){
            IResponse response = (IResponse) result;
            response.setCacheData(false);
            // The error carries the response itself, so a caller's onErrorReturn can still pass it
            // on as the result.
            if(response.getData() == null){
              String msg = response.getMsg();
              return Observable.error(new NoDataException(TextUtils.isEmpty(msg)?"remote: response data is null!":msg, result));
            }
            // Each value the save emits is mapped to the remote result, and a failed save is
            // swallowed, so a cache write problem never hides fresh data.
            return rxCache.save(key, result)
              .map(new Function<Boolean, CacheResult<T>>() {
                @Override
                public CacheResult<T> apply(@NonNull Boolean aBoolean) throws Exception {
                  return new CacheResult<>(false, result);
                }
              })
              .onErrorReturn(new Function<Throwable, CacheResult<T>>() {
                @Override
                public CacheResult<T> apply(@NonNull Throwable throwable) throws Exception {
                  return new CacheResult<>(false, result);
                }
              });
          }else{
            // A value that is not an IResponse is treated as a server failure, and nothing is
            // saved.
            return Observable.error(new ServerErrorException("server error!"));
          }
        }
      });
  }


  <T> Observable<CacheResult<T>> loadRemoteWithCache(final RxCache rxCache, final String key, final long expireTime, Observable<T> source, final Type type) {
    return source
      .flatMap(new Function<T, ObservableSource<CacheResult<T>>>() {
        @Override
        public ObservableSource<CacheResult<T>> apply(@NonNull final T result) throws Exception {
          if (result instanceof IResponse) {
            IResponse response = (IResponse) result;
            response.setCacheData(false);
            // The __Cache__ code tells the client to use its stored copy. The entry is read
            // synchronously, its data and any non-empty sign are copied onto the remote response,
            // and the response is marked as cache data, while the CacheResult flag stays false.
            if ("__Cache__".equals(response.getCode())) {
              try {
                T tObject = rxCache.getCacheCore().load(type, key, expireTime);
                IResponse tIResponse = (IResponse) tObject;
                if (tIResponse != null && tIResponse.getData() != null) {
                  String tObjectSign = tIResponse.getSign();
                  Object tObjectData = tIResponse.getData();
                  if (!TextUtils.isEmpty(tObjectSign)) {
                    ((IResponse) result).setSign(tObjectSign);
                  }
                  response.setCacheData(true);
                  response.setData(tObjectData);
                }
              } catch (Exception e) {
                // A failed cache read is only logged; the response keeps its own data, and the
                // null check below decides the outcome.
                e.printStackTrace();
              }
            } else if (!"__RemoteDataNotChange__".equals(response.getCode()) && response.isSuccess()) {
              // For a successful response that is neither a cache answer nor an unchanged-data
              // answer, the sign stored for this key is attached. When there is no stored sign and
              // no data, the stored sign is cleared instead.
              String sign = CacheClient.getInstance().getSign(key);
              if (TextUtils.isEmpty(sign) && response.getData() == null) {
                CacheClient.getInstance().clearSign(key);
              } else {
                response.setSign(sign);
              }
            }
            // Null data here, whether sent by the server or left after a failed cache
            // substitution, clears the key's sign and fails with the response attached.
            if (response.getData() == null) {
              CacheClient.getInstance().clearSign(key);
              String msg = response.getMsg();
              return Observable.error(new NoDataException(TextUtils.isEmpty(msg) ? "special:response data is null!!!" : msg, result));
            }
            // The saved entry is the response after any cache substitution above.
            return rxCache.save(key, result)
              .map(new Function<Boolean, CacheResult<T>>() {
                @Override
                public CacheResult<T> apply(@NonNull Boolean aBoolean) {
                  return new CacheResult<>(false, result);
                }
              })
              .onErrorReturn(new Function<Throwable, CacheResult<T>>() {
                @Override
                public CacheResult<T> apply(@NonNull Throwable throwable) {
                  return new CacheResult<>(false, result);
                }
              });
          } else {
            // A value that is not an IResponse also clears the key's sign before failing.
            CacheClient.getInstance().clearSign(key);
            return Observable.error(new ServerErrorException("server error!"));
          }
        }
      });
  }

  <T> Observable<CacheResult<T>> loadRemoteWithCacheCheck(final RxCache rxCache, final Type type, final String key, final long expireTime, Observable<T> source) {
    return source
      .flatMap(new Function<T, ObservableSource<CacheResult<T>>>() {
        @Override
        public ObservableSource<CacheResult<T>> apply(@NonNull final T t) throws Exception {
          if(t instanceof IResponse){
            IResponse response = (IResponse) t;
            Object object = response.getData();
            if (object == null) {
              String msg = response.getMsg();
              // Unlike the other loaders, this NoDataException carries no response object.
              return Observable.error(new NoDataException(TextUtils.isEmpty(msg) ? "remote: response data is null!" : msg));
            } else {
                try {
                  // The stored entry is read before the save below, so the comparison is against
                  // the previously saved response, not the one just received.
                  T cacheObj = rxCache.getCacheCore().load(type, key, expireTime);
                  IResponse cacheResponse = (IResponse) cacheObj;
                  if(cacheResponse != null && cacheResponse.isSuccess() && cacheResponse.getData() != null){
                    Object cacheObject = cacheResponse.getData();
                    //与本地缓存数据一致时，标记为远程数据未变化
                    String cacheJson = GsonUtils.getGson().toJson(cacheObject);
                    String remoteJson = GsonUtils.getGson().toJson(object);
                    // Both data are compared as Gson JSON strings: a cached {"id":1} and a remote
                    // {"id":1} give the same text, so the code becomes __RemoteDataNotChange__.
                    // The response is still saved and emitted.
                    if(cacheJson.equals(remoteJson)){
                      response.setCode("__RemoteDataNotChange__");
                    }
                  }
                } catch (Exception e) {
                  // A failed cache read only skips the comparison; the remote response is still
                  // saved and emitted.
                  e.printStackTrace();
                }
            }
            // Save failures are swallowed here as in the other loaders.
            return rxCache.save(key, t)
              .map(new Function<Boolean, CacheResult<T>>() {
                @Override
                public CacheResult<T> apply(@NonNull Boolean aBoolean) throws Exception {
                  return new CacheResult<>(false, t);
                }
              })
              .onErrorReturn(new Function<Throwable, CacheResult<T>>() {
                @Override
                public CacheResult<T> apply(@NonNull Throwable throwable) throws Exception {
                  return new CacheResult<>(false, t);
                }
              });
          }else{
            return Observable.error(new ServerErrorException("server error!"));
          }
        }
      });
  }
}
