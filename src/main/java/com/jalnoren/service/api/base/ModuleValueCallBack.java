/*
 * Callback that produces a value of type T on request, taking no arguments.
 */
package com.jalnoren.service.api.base;

public interface ModuleValueCallBack<T> {

    T onResult();

}
