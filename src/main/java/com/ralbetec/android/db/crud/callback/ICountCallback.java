/*
 * Receives the row count computed by an async query.
 */
package com.ralbetec.android.db.crud.callback;

public interface ICountCallback {

    void onFinish(int result);
}
