package com.ralbetec.jalnoren.base.impl;

import android.util.Log;

import com.ralbetec.jalnoren.base.interfaces.ISimpleLog;

/**
 * Shared entry point whose methods all log without a border and without sub tags, leaving empty
 * tags to be resolved from the call stack.
 */
public class LogManager extends BaseLogManager implements ISimpleLog{

    private static LogManager instance = new LogManager();

    public static LogManager get() {
        return instance;
    }

    /**
     * Returns the shared bordered logger, which goes through this same manager and so obeys the
     * same switches and interceptors.
     */
    public ISimpleLog printBorder() {
        return PrintBorderLog.get();
    }

    @Override
    public void v(Object body) {
        // The body is passed as the only varargs element; a null tag makes the class calling v
        // become the tag.
        log(Log.VERBOSE, null, null, body);
    }

    @Override
    public void v(String tag, Object... args) {
        log(Log.VERBOSE, tag, null, args);
    }

    @Override
    public void d(Object body) {
        log(Log.DEBUG, null, null, body);

    }

    @Override
    public void d(String tag, Object... args) {
        log(Log.DEBUG, tag, null, args);
    }

    @Override
    public void i(Object body) {
        log(Log.INFO, null, null, body);

    }

    @Override
    public void i(String tag, Object... args) {
        log(Log.INFO, tag, null, args);
    }

    @Override
    public void w(Object body) {
        log(Log.WARN, null, null, body);

    }

    @Override
    public void w(String tag, Object... args) {
        log(Log.WARN, tag, null, args);
    }

    @Override
    public void e(Object body) {
        log(Log.ERROR, null, null, body);
    }

    @Override
    public void e(String tag, Object... args) {
        log(Log.ERROR, tag, null, args);
    }

    /**
     * log json
     *
     * @param jsonData to jsonData
     */
    public void json(Object jsonData) {
        json(null, jsonData);
    }

    /**
     * log json
     *
     * @param tag      tag
     * @param jsonData to jsonData
     */
    public void json(String tag, Object jsonData) {
        // JSON logged without a priority defaults to DEBUG.
        json(Log.DEBUG, tag, null, jsonData);
    }

    /**
     * log json
     *
     * @param priority
     * @param jsonData to jsonData
     */
    public void json(int priority, Object jsonData) {
        json(priority, null, jsonData);
    }

    /**
     * log json
     *
     * @param priority
     * @param tag      tag
     * @param jsonData to jsonData
     */
    public void json(int priority, String tag, Object jsonData) {
        json(priority, tag, null, jsonData);
    }

    /**
     * log xml message
     *
     * @param xml xml content
     */
    public void xml(String xml) {
        // XML logged without a priority defaults to DEBUG.
        xml(Log.DEBUG, null, null, xml);
    }

    /**
     * log xml message
     *
     * @param tag tag
     * @param xml xml content
     */
    public void xml(String tag, String xml) {
        xml(Log.DEBUG, tag, null, xml);
    }
}
