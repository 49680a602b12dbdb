/*
 * Crashlytics operations offered by the Firebase plugin: log messages, record exceptions and set
 * string custom keys.
 */
package com.jalnoren.color.plugins.interfaces;

import androidx.annotation.NonNull;

public interface IFireBaseCrashlytics {
    void log(String message);

    void recordException(Throwable error);

    void setCustomKey(@NonNull String name, @NonNull String value);
}
