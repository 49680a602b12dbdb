/*
 * Async handle for a list find; its typed callback sits in its own listener field rather than the
 * base slot, read through getListener.
 */
package com.ralbetec.android.db.crud.async;

import com.ralbetec.android.db.crud.callback.IFindMultiCallback;

public class FindMultiExecutor<T> extends AsyncExecutor {

    private IFindMultiCallback<T> listener;

    public void listen(IFindMultiCallback<T> callback) {
        this.listener = callback;
    }

    public IFindMultiCallback<T> getListener() {
        return listener;
    }
}
