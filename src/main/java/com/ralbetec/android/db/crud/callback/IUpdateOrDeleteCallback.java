/*
 * Receives the affected row count of an async update or delete.
 */
package com.ralbetec.android.db.crud.callback;

public interface IUpdateOrDeleteCallback {

    void onFinish(int result);
}
