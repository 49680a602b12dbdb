/*
 * Generic one-method callback that receives a result value of type T.
 */
package com.jalnoren.service.coloring.api.base;

public interface ModuleCallBack<T> {
    void onResult(T t);
}
