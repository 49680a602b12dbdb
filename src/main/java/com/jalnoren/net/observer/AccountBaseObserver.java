package com.jalnoren.net.observer;

import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * Observer of the account service's answers: a successful answer goes to onData, a failed or
 * unreachable one to onError, and onAfter follows either; the last two do nothing unless a
 * caller overrides them.
 */
public abstract class AccountBaseObserver<T> extends BaseObserver<T> {

    /**
     * Failed answers are dropped unless a subclass overrides this.
     */
    @Override
    public void onError(ErrorEntity errorEntity) {
    }

    /**
     * Empty by default; override it to run code after either outcome.
     */
    @Override
    public void onAfter() {
    }
}
