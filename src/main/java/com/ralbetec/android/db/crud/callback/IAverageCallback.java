/*
 * Receives the average computed by an async query.
 */
package com.ralbetec.android.db.crud.callback;

public interface IAverageCallback {

    void onFinish(double result);
}
