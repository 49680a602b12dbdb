/*
 * Base presenter that holds its view through a WeakReference and records every observer it
 * subscribes. detachView drops the view and releases all recorded requests together. Subclasses
 * call subscribe, which records the observer, applies scheduler switching and optionally a cache
 * policy, then subscribes. getView may return null after detach or after the view is collected, so
 * callbacks should check isViewAttached.
 */
package com.ralbetec.android.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.network.IDisposableRelease;
import com.ralbetec.jalnoren.network.Transformer;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 持有页面 (弱引用); 页面解绑时释放进行中的请求。
 */
public class BasePresenter<V extends IBaseView> implements IPresenter<V> {

    private WeakReference<V> mViewRef;
    /**
     * Observers stay here until releaseObserver runs, even after their requests complete.
     */
    private final List<IDisposableRelease> mObserver = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(IBaseView view) {
        // Unchecked cast: a view of the wrong type only fails where getView's result is used as V.
        mViewRef = new WeakReference<>((V) view);
    }

    @Override
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        releaseObserver();
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void releaseObserver() {
        // Iterator.remove empties the list while releasing. Each observer is released once, and
        // later subscriptions start from an empty list.
        Iterator<IDisposableRelease> it = mObserver.iterator();
        while (it.hasNext()) {
            it.next().release();
            it.remove();
        }
    }

    protected void subscribe(Observable observable, BaseSimpleObserver observer) {
        // Recorded before subscribing, so a detach can release it once the request is under way.
        mObserver.add(observer);
        observable.compose(Transformer.switchSchedulers()).subscribe(observer);
    }

    protected void subscribe(Observable observable, BaseSimpleObserver observer, CacheMode cacheMode, String cacheKey, Type type) {
        mObserver.add(observer);
        // The scheduler switch is composed before the cache transformer.
        observable.compose(Transformer.switchSchedulers()).compose(Transformer.switchCache(cacheMode, cacheKey, type)).subscribe(observer);
    }

    protected void subscribe(Observable observable, BaseSimpleObserver observer, CacheMode cacheMode, String cacheKey, long cacheTime, Type type) {
        mObserver.add(observer);
        observable.compose(Transformer.switchSchedulers()).compose(Transformer.switchCache(cacheMode, cacheKey, cacheTime, type)).subscribe(observer);
    }
}
