/*
 * Gives the v/d/i/w/e logging calls a variant that always sets the box flag, forwarding each one
 * to LogManager's log with borderEnabled as isBox. Each method fills an empty tag from the call
 * stack before forwarding, so BaseLogManager receives a tag already chosen here. Every call passes
 * a null tag list, so interceptors that filter by tag never see these messages.
 * LogManager.printBorder() hands out the single instance.
 */
package com.ralbetec.jalnoren.base.impl;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISimpleLog;

/**
 * log with border message
 */
final class PrintBorderLog implements ISimpleLog{

    /**
     * Constant true, sent as isBox on every call.
     */
    private static final boolean borderEnabled = true;
    private static PrintBorderLog instance = new PrintBorderLog();

    /**
     * 获取日志的Tag
     * @param tag 用户输入的Tag
     * @return
     */
    private String resolveTag(String tag) {
        if(TextUtils.isEmpty(tag)){
            try {
                // If the lookup throws, the tag is left as passed, and BaseLogManager tries its
                // own lookup, since it fills in only empty tags.
                tag = BBHelper.getStackClassName(2);
            }catch (Exception e){}
        }
        return tag;
    }


    public static PrintBorderLog get() {
        return instance;
    }

    public void v(Object body) {
        LogManager.get().log(borderEnabled, Log.VERBOSE, resolveTag(null), null, body);
    }

    @Override
    public void v(String tag, Object... args) {
        LogManager.get().log(borderEnabled, Log.VERBOSE, resolveTag(tag), null, args);
    }

    @Override
    public void d(Object body) {
        LogManager.get().log(borderEnabled, Log.DEBUG, resolveTag(null), null, body);

    }

    @Override
    public void d(String tag, Object... args) {
        LogManager.get().log(borderEnabled, Log.DEBUG, resolveTag(tag), null, args);
    }

    @Override
    public void i(Object body) {
        LogManager.get().log(borderEnabled, Log.INFO, resolveTag(null), null, body);

    }

    @Override
    public void i(String tag, Object... args) {
        LogManager.get().log(borderEnabled, Log.INFO, resolveTag(tag), null, args);
    }

    @Override
    public void w(Object body) {
        LogManager.get().log(borderEnabled, Log.WARN, resolveTag(null), null, body);

    }

    @Override
    public void w(String tag, Object... args) {
        LogManager.get().log(borderEnabled, Log.WARN, resolveTag(tag), null, args);
    }

    @Override
    public void e(Object body) {
        LogManager.get().log(borderEnabled, Log.ERROR, resolveTag(null), null, body);
    }

    @Override
    public void e(String tag, Object... args) {
        LogManager.get().log(borderEnabled, Log.ERROR, resolveTag(tag), null, args);
    }
}
