/*
 * One-method callback that supplies a value of type T on request.
 */
package com.jalnoren.service.coloring.api.base;

public interface ModuleValueCallBack<T> {
    T onResult();
}
