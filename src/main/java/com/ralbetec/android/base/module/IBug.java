/*
 * Declares a bug-reporting service for crashes, exceptions, key-value user data and a user id,
 * plus five tag-and-message log levels.
 */
package com.ralbetec.android.base.module;

import java.util.Map;

/**
 * 服务IBug定义 用于bug的收集上报
 */
public interface IBug {

    void testCrash();

    void putUserData(String key, String value);

    void reportException(Throwable throwable);

    void reportExceptionMessage(String exception, Map<String,String> filters);

    void reportExceptionMessage(int type,String exception, String errorType, String errorMessage, Map<String, String> filters);

    void i(String tag, String message);

    void v(String tag,String message);

    void w(String tag,String message);

    void d(String tag,String message);

    void e(String tag,String message);

    void setUserId(String userId);
}
