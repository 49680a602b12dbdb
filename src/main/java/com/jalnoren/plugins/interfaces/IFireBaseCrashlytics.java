/*
 * Contract for the crash-reporting object that FirebasePao reaches through
 * IFireBaseService.getFirebaseCrashlytics().
 */
package com.jalnoren.plugins.interfaces;

import androidx.annotation.NonNull;

public interface IFireBaseCrashlytics {
    /**
     * 设置自定义键/值对。
     */
    void setCustomKey(@NonNull String key, @NonNull String value);

    /**
     * 记录不会导致应用崩溃的非致命问题。
     */
    void recordException(Throwable throwable);

    /**
     * 提供任意消息以记录到崩溃日志中。
     */
    void log(String message);
}
