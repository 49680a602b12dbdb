/*
 * Receives the single object found by an async query.
 */
package com.ralbetec.android.db.crud.callback;

public interface IFindCallback<T> {

    void onFinish(T result);
}
