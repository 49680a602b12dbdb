/*
 * Supplies RxJava transformers for two jobs: applying a cache strategy through the shared
 * CacheClient's RxCache, and running work on the io scheduler with results delivered on the
 * Android main thread. Overloads without a cache time look up the time stored for the key in
 * CacheClient, so a time recorded by an earlier SPECIALCACHE call is reused. The function variants
 * also pass a mapper from CacheResult to the emitted type.
 */
package com.ralbetec.jalnoren.network;

import android.app.Dialog;

import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

public class Transformer {
    public static <T> ObservableTransformer<T, T> switchCache(CacheMode cacheMode, String cacheKey, Type type) {
        return switchCache(cacheMode, cacheKey, CacheClient.getInstance().getCacheTime(cacheKey), type);
    }

    public static <T> ObservableTransformer<T, T> switchCache(CacheMode cacheMode, String cacheKey, long cacheTime, Type type) {
        // Only SPECIALCACHE records the key and its time in CacheClient before the transformer is
        // built; other modes leave that state alone and just pass the time through.
        if (CacheMode.SPECIALCACHE == cacheMode) {
            CacheClient.getInstance().setCacheTime(cacheKey, cacheTime);
            CacheClient.getInstance().setCacheKey(cacheKey);
        }
        return CacheClient.getInstance().getRxCache().transformer(cacheMode, cacheKey, cacheTime, type);
    }

    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return switchSchedulers(null);
    }

    public static <T> ObservableTransformer<T, T> switchSchedulers(final Dialog progressDialog) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@io.reactivex.annotations.NonNull Observable<T> upstream) {
                // unsubscribeOn moves disposal of the upstream onto io as well, keeping teardown
                // off the calling thread.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Disposable disposable) throws Exception {
                                if (progressDialog != null) {
                                    progressDialog.show();
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> switchCache(CacheMode cacheMode, String cacheKey, Type type, Function<? super CacheResult<T>, T> function) {
        return switchCache(cacheMode, cacheKey, CacheClient.getInstance().getCacheTime(cacheKey), type, function);
    }

    public static <T> ObservableTransformer<T, T> switchCache(CacheMode cacheMode, String cacheKey, long cacheTime, Type type, Function<? super CacheResult<T>, T> function) {
        // Repeats the key and time bookkeeping of the plain overload, because this variant does
        // not delegate to it.
        if (CacheMode.SPECIALCACHE == cacheMode) {
            CacheClient.getInstance().setCacheTime(cacheKey, cacheTime);
            CacheClient.getInstance().setCacheKey(cacheKey);
        }
        return CacheClient.getInstance().getRxCache().transformer(cacheMode, cacheKey, cacheTime, type, function);
    }
}
