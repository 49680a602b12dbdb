/*
 * Callback contract that receives the Throwable from an unexpected exception.
 */
package com.jalnoren.color.utils.spfix;

/**
 * 意外异常捕获器
 */
public interface UnExpectExceptionCatcher {
    void onException(final Throwable e);
}
