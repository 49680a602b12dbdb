package com.ralbetec.android.mvp.ifs;

import androidx.lifecycle.LifecycleObserver;

/**
 * 页面的 Presenter; 页面 V 以 IBaseView 交入。
 */
public interface IPresenter<V> extends LifecycleObserver {

    void attachView(IBaseView view);

    void detachView();
}
