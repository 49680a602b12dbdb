/*
 * Receives whether an async save succeeded.
 */
package com.ralbetec.android.db.crud.callback;

public interface ISaveCallback {

    void onFinish(boolean result);
}
