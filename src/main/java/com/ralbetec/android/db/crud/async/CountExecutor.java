/*
 * Async handle whose listen stores a count callback in the base callback slot.
 */
package com.ralbetec.android.db.crud.async;

import com.ralbetec.android.db.crud.callback.ICountCallback;

public class CountExecutor extends AsyncExecutor {

    public void listen(ICountCallback callback) {
        setCallback(callback);
    }
}
