package com.ralbetec.jalnoren.base.interfaces;

/**
 * Log under a fixed set of tags.
 */
public interface IMultiTagLog {
    /**
     * Returns an IMultiTagLog, so calls chain, e.g. printBorder().addTags("net").log(body).
     */
    IMultiTagLog printBorder();

    IMultiTagLog addTags(String... subTags);

    void log(Object body);

    void log(String tag, Object... args);

    void log(int priority, Object body);

    void log(int priority, String tag, Object... args);

    void json(Object jsonData);

    void json(String tag, Object jsonData);

    void json(int priority, Object jsonData);

    void json(int priority, String tag, Object jsonData);

    void xml(String xml);

    void xml(String tag, String xml);

    void xml(int priority, String xml);

    void xml(int priority, String tag, String xml);
}
