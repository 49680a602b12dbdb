/*
 * Generic callback that delivers one result value to the caller.
 */
package com.jalnoren.learnenglish.component.service;

/**
 * 描述：模块回调接口
 */
public interface ModuleCallBack<T> {

    void onResult(T type);
}
