/*
 * Receives the list of objects found by an async query.
 */
package com.ralbetec.android.db.crud.callback;

import java.util.List;

public interface IFindMultiCallback<T> {

    void onFinish(List<T> result);
}
