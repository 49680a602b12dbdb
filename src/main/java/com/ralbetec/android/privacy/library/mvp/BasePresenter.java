/*
 * Base presenter that subscribes RxJava observables with switched schedulers, and optionally
 * through a cache transformer, while keeping every observer in a list. Subclasses start work
 * through subscribe. The owner calls releaseObserver when it is finished, which releases each
 * stored observer and empties the list.
 */
package com.ralbetec.android.privacy.library.mvp;

import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.network.IDisposableRelease;
import com.ralbetec.jalnoren.network.Transformer;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MVP 中 Presenter基类
 */
public class BasePresenter{

    /**
     * Filled by each subscribe overload and emptied by releaseObserver. The instance initializer
     * creates it, so it is never null.
     */
    private final List<IDisposableRelease> mObserver;

    {
        mObserver = new ArrayList<>();
    }

    /**
     * 释放并清理所有订阅
     */
    public void releaseObserver() {
        if (mObserver != null) {
            Iterator<IDisposableRelease> iterator = mObserver.iterator();
            while (iterator.hasNext()) {
                IDisposableRelease release = iterator.next();
                release.release();
                // Removing through the iterator avoids a concurrent-modification error and leaves
                // the list empty, so a later call does not release the same observers again.
                iterator.remove();
            }
        }
    }

    protected void subscribe(Observable observable, BaseSimpleObserver observer) {
        // The observer is stored before the subscription starts, so releaseObserver can reach it
        // even if emission begins at once.
        mObserver.add(observer);
        observable.compose(Transformer.switchSchedulers()).subscribe(observer);
    }

    protected void subscribe(Observable observable, BaseSimpleObserver observer, CacheMode cacheMode, String cacheKey, long cacheTime, Type type) {
        mObserver.add(observer);
        // This overload passes an expiry time to switchCache. The next overload is the same
        // without one.
        observable.compose(Transformer.switchSchedulers()).compose(Transformer.switchCache(cacheMode, cacheKey, cacheTime, type)).subscribe(observer);
    }

    protected void subscribe(Observable observable, BaseSimpleObserver observer, CacheMode cacheMode, String cacheKey, Type type) {
        mObserver.add(observer);
        observable.compose(Transformer.switchSchedulers()).compose(Transformer.switchCache(cacheMode, cacheKey, type)).subscribe(observer);
    }
}
