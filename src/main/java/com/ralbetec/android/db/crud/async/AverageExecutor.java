/*
 * Async handle whose listen stores an average callback in the base callback slot.
 */
package com.ralbetec.android.db.crud.async;

import com.ralbetec.android.db.crud.callback.IAverageCallback;

public class AverageExecutor extends AsyncExecutor {

    public void listen(IAverageCallback callback) {
        setCallback(callback);
    }
}
