package com.ralbetec.android.mvp.ifs;

import androidx.lifecycle.LifecycleObserver;

public interface IPresenter<V> extends LifecycleObserver {

    void attachView(V view);

    void detachView();
}
