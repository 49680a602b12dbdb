/*
 * Contract for a logger with a main KidsLogTag and an optional sub-tag that getFormat prefixes to
 * messages; LogHelper holds static counterparts of these methods that take the ILog.
 */
package com.jalnoren.utils.log;

import androidx.annotation.Nullable;

public interface ILog {

    KidsLogTag mainTag();

    String subTag();

    boolean appendBracket();

    void li(String format, @Nullable Object... args);

    void lw(String format, @Nullable Object... args);

    void le(String format, @Nullable Object... args);

    void log(String format, @Nullable Object... args);

    void printStackTrace(@Nullable Throwable throwable);

    /**
     * 组装SubTag和Msg
     */
    String getFormat(String format);
}
