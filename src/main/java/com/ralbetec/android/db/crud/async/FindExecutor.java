/*
 * Async handle for a single-object find; its typed callback sits in its own listener field, not
 * the base slot, so read it with getListener.
 */
package com.ralbetec.android.db.crud.async;

import com.ralbetec.android.db.crud.callback.IFindCallback;

public class FindExecutor<T> extends AsyncExecutor {

    private IFindCallback<T> listener;

    public void listen(IFindCallback<T> callback) {
        this.listener = callback;
    }

    public IFindCallback<T> getListener() {
        return listener;
    }
}
