/*
 * Wraps a network Observable so each response is checked against a local disk cache and a stored
 * sign before it reaches the subscriber. subscribeCache enables caching for a key and then
 * composes the scheduler switch and transferCache. transferCache runs
 * CacheStrategy.loadRemoteWithCache and unwraps the CacheResult. A response with the code
 * "__Cache__" has its data filled from the cache, and a successful network response gets the
 * stored sign attached and is written to the cache. Responses left without data, and emissions
 * that are not IResponse, become errors, and in those cases the cache entry or sign is deleted
 * through KidsNetCacheUtil.
 */
package com.jalnoren.net.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.gamecore.manager.WorldMainCacheManager;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.crash.ExceptionManager;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.network.IResponse;
import com.ralbetec.jalnoren.network.Transformer;
import com.ralbetec.jalnoren.network.cache.model.CacheResult;
import com.ralbetec.jalnoren.network.exception.NoDataException;
import com.ralbetec.jalnoren.network.exception.ServerErrorException;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

public class CachePresenter<V extends IBaseView> extends BasePresenter<V> {

    /**
     * Holds no state; transferCache creates a new instance for each stream it transforms.
     */
    private static class CacheStrategy {

        @SuppressWarnings("unchecked")
        public <T> Observable<CacheResult<T>> execute(Observable<T> source, String cacheKey, Type type) {
            return loadRemoteWithCache(source, cacheKey, type);
        }

        /**
         * 是否加载网络数据，并缓存
         *
         * @param observable 请求网络的obserbale
         * @param cacheKey   保存缓存的key
         * @param type       类型，用于解析gson
         */
        private <T> Observable<CacheResult<T>> loadRemoteWithCache(
                Observable<T> observable,
                @NonNull final String cacheKey,
                final Type type) {
            // Moves the flatMap onto the io scheduler so the disk reads, Gson parsing and sign
            // lookups run off the main thread; the result is switched back to the main thread at
            // the end.
            return observable.observeOn(Schedulers.io())
                    .flatMap(resData -> {
                        // Only IResponse values can be matched against the cache; anything else
                        // takes the else branch, which drops the sign and fails with
                        // ServerErrorException.
                        if (resData instanceof IResponse) {
                            IResponse response = (IResponse) resData;
                            // 默认置为false，表示不是缓存数据
                            response.setCacheData(false);
                            // The "__Cache__" code means the data must come from the local cache
                            // rather than from the response; the cached flag set in this branch
                            // later stops saveCache from writing it back.
                            if ("__Cache__".equals(response.getCode())) {
                                // 是cache数据，从cache中获取数据
                                try {
                                    // Keys containing package/recommend, compared in lower case,
                                    // are not parsed here. The response is only marked cached when
                                    // both the disk entry and WorldMainCacheManager report data;
                                    // otherwise the disk entry and the sign are dropped.
                                    if (cacheKey.toLowerCase().contains("package/recommend")) {
                                        // 返回内存中的缓存数据
                                        if (KidsNetCacheManager.getInstance().hasData(cacheKey)
                                                && WorldMainCacheManager.getInstance()
                                                        .hasCache()) {
                                            response.setCacheData(true);
                                            // An empty string rather than null, so this response
                                            // passes the null-data check below and is emitted
                                            // without a payload of its own.
                                            response.setData("");
                                        } else {
                                            // 这里说明KidsSP里的Sign与内存缓存不一致
                                            KidsNetCacheUtil.getInstance()
                                                    .deleteCacheAndSign(cacheKey);
                                        }
                                    } else {
                                        final IResponse<T> cacheRes = getCache(cacheKey, type);
                                        // A missing entry, or one without data, leaves the
                                        // response data unset, so after the sign is deleted the
                                        // flow reaches the null-data check and fails with
                                        // NoDataException.
                                        if (cacheRes == null || cacheRes.getData() == null) {
                                            // 这里说明KidsSP里的Sign与内存缓存不一致
                                            KidsNetCacheUtil.getInstance().deleteSign(cacheKey);
                                            // NO 缓存
                                        } else {
                                            final T data = cacheRes.getData();
                                            response.setCacheData(true);
                                            // 数据直接赋值，尽可能不进行重新拷贝
                                            response.setData(data);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure in the cache lookup drops both cache and sign
                                    // and reports the key and response; unless the response
                                    // already had data, the null-data check then fails the stream.
                                    e.printStackTrace();
                                    KidsNetCacheUtil.getInstance().deleteCacheAndSign(cacheKey);
                                    AioDevelopAppPoint.apiError("Cache处理异常",
                                            cacheKey + "_"
                                                    + KidsGsonUtil.toJson(response)
                                                    + "_" + ExceptionManager.buildThrowableStack(e));
                                }
                            } else if (response.isSuccess()) {
                                // 是网络数据
                                String cacheSign = KidsNetCacheUtil.getInstance().getSign(cacheKey);
                                // 无缓存Sign且无数据，则删除Sign
                                if (TextUtils.isEmpty(cacheSign) && response.getData() == null) {
                                    // getSign returns an empty string when caching is disabled for
                                    // the key or a recommend key has no world cache; combined with
                                    // missing data this removes the sign, and otherwise the stored
                                    // sign, possibly empty, is attached.
                                    KidsNetCacheUtil.getInstance().deleteSign(cacheKey);
                                } else {
                                    response.setSign(cacheSign);
                                }
                            }

                            // 数据为空，则返回错误
                            if (response.getData() == null) {
                                // 移除缓存
                                KidsNetCacheUtil.getInstance().deleteCacheAndSign(cacheKey);
                                // 错误优先提示msg
                                final String msg = response.getMsg();
                                AioDevelopAppPoint.apiError("Cache处理空数据",
                                        cacheKey + "_" + KidsGsonUtil.toJson(response));
                                // The server msg is preferred as the error text, with a fixed
                                // fallback when it is empty, and resData travels with the
                                // exception.
                                return Observable.error(new NoDataException(TextUtils.isEmpty(msg)
                                        ? "special:response data is null!!!"
                                        : msg, resData));
                            }
                            // 成功数据缓存数据
                            return saveCache(cacheKey, resData)
                                    // 现在进行转换
                                    .map(aBoolean -> new CacheResult<T>(false, resData))
                                    .onErrorReturn(throwable -> new CacheResult<T>(false, resData))
                                    // 切换到主线程返回数据
                                    .observeOn(
                                            AndroidSchedulers.mainThread());
                        } else {
                            // 异常数据
                            KidsNetCacheUtil.getInstance().deleteSign(cacheKey);
                            return Observable.error(
                                    new ServerErrorException("server error!"));
                        }
                    })

                    // 切换到主线程
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // 设置数据缓存
        private <T> Observable<Boolean> saveCache(
                @NonNull final String cacheKey,
                final T data) {
            // Writes to disk only when the response was not filled from cache, so cached data is
            // not rewritten; the caller ignores the emitted Boolean and maps both a value and an
            // error to the same CacheResult.
            return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                // 保存缓存
                if (data instanceof IResponse) {
                    // 如果不是使用的缓存，则保存缓存
                    if (!((IResponse) data).isCacheData()) {
                        // 保存缓存数据
                        KidsNetCacheUtil.getInstance().saveCache(cacheKey, data);
                    }
                }
                // Exceptions thrown downstream from onNext are printed here instead of escaping
                // the emitter.
                try {
                    emitter.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        }

        @Nullable
        private <T> IResponse<T> getCache(
                final @NonNull String cacheKey,
                final Type type) {

            return KidsNetCacheUtil.getInstance().getCache(cacheKey, type);
        }
    }

    protected void subscribeCache(
            Observable observable,
            BaseSimpleObserver observer,
            String key,
            Type type) {
        // Marks the key enabled before subscribing, because KidsNetCacheUtil.getSign and saveSign
        // return early for keys that are not enabled.
        KidsNetCacheUtil.getInstance().setEnable(key, true);
        observable
                .compose(Transformer.switchSchedulers())
                .compose(
                        transferCache(key, type))
                .subscribe(observer);
    }

    private <T> ObservableTransformer<T, T> transferCache(
            String cacheKey,
            Type classOfT) {
        // Unwraps the CacheResult through its data field, so subscribers receive the response
        // object rather than the wrapper.
        return upstream -> new CacheStrategy().execute(upstream, cacheKey, classOfT).map(data -> data.data);
    }

}
