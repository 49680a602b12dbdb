package com.ralbetec.jalnoren.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that keeps its subscription so that a presenter can release it.
 */
public abstract class BaseSimpleObserver<T> implements Observer<T>, IDisposableRelease {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Cleared after disposing so a second release is a no-op and the subscription is not held.
        disposable = null;
    }
}
