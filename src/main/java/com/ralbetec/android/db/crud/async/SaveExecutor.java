/*
 * Async handle whose listen stores a save callback in the base callback slot.
 */
package com.ralbetec.android.db.crud.async;

import com.ralbetec.android.db.crud.callback.ISaveCallback;

public class SaveExecutor extends AsyncExecutor {

    public void listen(ISaveCallback callback) {
        setCallback(callback);
    }
}
