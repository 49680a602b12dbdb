package com.jalnoren.net.observer;

import com.jalnoren.utils.KidsLogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer that only needs onNext: subscription and completion are ignored, errors are logged.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so this observer cannot end its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // The error is only logged, and the caller hears nothing unless a subclass overrides this.
        KidsLogUtil.printStackTrace(e);
    }

    @Override
    public void onComplete() {
    }
}
