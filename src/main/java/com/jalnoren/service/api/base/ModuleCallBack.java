/*
 * Single-method callback that receives a result value of type T.
 */
package com.jalnoren.service.api.base;

/**
 * 具有返回值的回调
 */
public interface ModuleCallBack<T> {
    void onResult(T t);
}
