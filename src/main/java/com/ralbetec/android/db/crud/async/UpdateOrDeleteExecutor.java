/*
 * Async handle whose listen stores an update-or-delete callback in the base callback slot.
 */
package com.ralbetec.android.db.crud.async;

import com.ralbetec.android.db.crud.callback.IUpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor extends AsyncExecutor {

    public void listen(IUpdateOrDeleteCallback callback) {
        setCallback(callback);
    }
}
