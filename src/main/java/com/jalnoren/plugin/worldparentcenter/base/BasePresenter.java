/*
 * A base presenter that holds its view and the Rx subscriptions it starts. attach stores the view,
 * and dettach clears it and disposes every subscription in one step.
 */
package com.jalnoren.plugin.worldparentcenter.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 描述：MVP中的Presenter基类，具体实现放在子Presenter中
 */
public abstract class BasePresenter<T> {
    protected T mView;
    private CompositeDisposable mCompositeSubscription;

    protected void addSubscription(Disposable disposable) {
        // The container is created on first use, and again after unsubcrible released it.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(disposable);
    }

    /**
     * 开放调用attach接口，关联view
     *
     * @param mView 一般是在Activity，Fragment中额外生成对应的Presenter，因此view对象一般为this
     */
    protected void attach(T mView) {
        this.mView = mView;
    }

    /**
     * 开放调用dettach接口，
     */
    protected void dettach() {
        mView = null;
        unsubcrible();
    }

    /**
     * 开放调用unsubcrible接口，取消接口调用，而发生的回调
     */
    protected void unsubcrible() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.dispose();
            // A disposed CompositeDisposable disposes anything added to it later, so dropping it
            // here is what lets addSubscription work again.
            mCompositeSubscription = null;
        }
    }
}
