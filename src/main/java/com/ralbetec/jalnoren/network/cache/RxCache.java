/*
 * Wraps CacheCore calls in Observables that run when subscribed, and builds transformers that
 * route a request stream through a cache strategy chosen by CacheMode. The strategy class is
 * looked up by name in IStrategy's package and created on each apply. Its CacheResult output is
 * mapped back to plain values, by default keeping only data.
 */
package com.ralbetec.jalnoren.network.cache;

import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;
import com.ralbetec.jalnoren.network.cache.stategy.IStrategy;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Applies a cache strategy to a request stream, keyed by the cache key.
 */
public final class RxCache {
    private final CacheCore cacheCore;

    public RxCache(CacheCore cacheCore) {
        this.cacheCore = cacheCore;
    }

    public CacheCore getCacheCore() {
        return cacheCore;
    }

    public <T> Observable<T> load(final Type type, final String key, final long expireTime) {
        return Observable.fromCallable(() -> {
            T value = cacheCore.<T>load(type, key, expireTime);
            if (value == null) {
                // A missing or expired entry becomes an error instead of a null emission, which
                // RxJava 2 does not allow from fromCallable.
                throw new NullPointerException("Not find the cache!");
            }
            return value;
        });
    }

    public <T> Observable<Boolean> save(final String key, final T value) {
        return Observable.fromCallable(() -> cacheCore.save(key, value));
    }

    public Observable<Boolean> remove(final String key) {
        return Observable.fromCallable(() -> cacheCore.remove(key));
    }

    public Observable<Boolean> clear() {
        return Observable.fromCallable(cacheCore::clear);
    }

    public <T> ObservableTransformer<T, T> transformer(CacheMode cacheMode, String key, long cacheTime, Type type) {
        // The default mapping drops the isFromCache flag and keeps only the data.
        return transformer(cacheMode, key, cacheTime, type, new Function<CacheResult<T>, T>() {
            @Override
            public T apply(CacheResult<T> result) {
                return result.data;
            }
        });
    }

    public <T> ObservableTransformer<T, T> transformer(final CacheMode cacheMode, final String key, final long cacheTime,
                                                       final Type type, final Function<? super CacheResult<T>, T> function) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                IStrategy strategy = loadStrategy(cacheMode);
                if (strategy == null) {
                    // Modes without a class name, NO_CACHE and DEFAULT, pass the upstream through
                    // untouched.
                    return upstream;
                }
                return strategy.<T>execute(RxCache.this, key, cacheTime, upstream, type).map(function);
            }
        };
    }

    private IStrategy loadStrategy(CacheMode cacheMode) {
        if (cacheMode == null || cacheMode.getClassName() == null) {
            return null;
        }
        try {
            String pkg = IStrategy.class.getPackage().getName();
            // Example: FIRSTCACHE resolves to FirstCacheStrategy in IStrategy's package; the class
            // needs a public no-argument constructor.
            return (IStrategy) Class.forName(pkg + "." + cacheMode.getClassName()).newInstance();
        } catch (Exception e) {
            // Any lookup or creation failure surfaces as a RuntimeException when the transformer
            // is applied.
            throw new RuntimeException("loadStrategy(" + cacheMode + ") err!!" + e.getMessage());
        }
    }
}
