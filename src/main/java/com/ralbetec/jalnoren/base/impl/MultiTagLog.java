package com.ralbetec.jalnoren.base.impl;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.IMultiTagLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * log for multi tags
 */
public final class MultiTagLog implements IMultiTagLog {

    /**
     * Sub tags are passed as tagList on every call, which is what tagged interceptors match
     * against.
     */
    List<String> subTagList;
    /**
     * Starts true and is only ever set to true again, so this logger always prints with a border.
     */
    boolean printBorder = true;
    String defaultTag = "";

    /**
     * The constructor always creates the list, so sub tags start empty when no defaultTags are
     * given.
     */
    public MultiTagLog(String... defaultTags) {
        this.subTagList = new ArrayList<>();
        if (defaultTags != null && defaultTags.length > 0) {
            subTagList.addAll(Arrays.asList(defaultTags));
        }
    }

    /**
     * 获取日志的Tag
     *
     * @param tag 用户输入的Tag
     * @return
     */
    private String getLogTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                // Depth 3 is one frame deeper than getTag because it is called from the private
                // log helper, which is reached through a public log overload.
                tag = BBHelper.getStackClassName(3);
            } catch (Exception e) {
            }
        }
        return tag;
    }

    /**
     * 获取日志的Tag
     *
     * @param tag 用户输入的Tag
     * @return
     */
    private String getTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                tag = BBHelper.getStackClassName(2);
            } catch (Exception e) {
            }
        }
        return tag;
    }

    @Override
    public IMultiTagLog printBorder() {
        printBorder = true;
        return this;
    }

    /**
     * 添加 sub tag
     *
     * @param subTags
     * @return
     */
    public IMultiTagLog addTags(String... subTags) {
        if(subTagList == null){
            subTagList = new ArrayList<>();
        }
        // Duplicate tags are kept; passing null subTags throws from Arrays.asList.
        subTagList.addAll(Arrays.asList(subTags));
        return this;
    }

    @Override
    public void log(Object body) {
        log(printBorder, Log.DEBUG, null, subTagList, body);
    }

    @Override
    public void log(String tag, Object... args) {
        log(printBorder, Log.DEBUG, tag, subTagList, args);
    }

    @Override
    public void log(int priority, Object body) {
        log(printBorder, priority, null, subTagList, body);
    }

    @Override
    public void log(int priority, String tag, Object... args) {
        log(printBorder, priority, tag, subTagList, args);
    }

    /**
     * log json
     *
     * @param jsonData to jsonData
     */
    public void json(Object jsonData) {
        // The tag is resolved here, at depth 2, before LogManager sees it, because resolving
        // inside LogManager would name this class rather than the caller.
        LogManager.get().json(Log.DEBUG, getTag(null), subTagList, jsonData);
    }

    /**
     * log json
     *
     * @param tag      tag
     * @param jsonData to jsonData
     */
    public void json(String tag, Object jsonData) {
        LogManager.get().json(Log.DEBUG, getTag(tag), subTagList, jsonData);
    }

    /**
     * log json
     *
     * @param priority
     * @param jsonData to jsonData
     */
    public void json(int priority, Object jsonData) {
        LogManager.get().json(priority, getTag(null), subTagList, jsonData);
    }

    /**
     * log json
     *
     * @param priority
     * @param tag      tag
     * @param jsonData to jsonData
     */
    public void json(int priority, String tag, Object jsonData) {
        LogManager.get().json(priority, getTag(tag), subTagList, jsonData);
    }

    /**
     * log xml message
     *
     * @param xml xml content
     */
    public void xml(String xml) {
        LogManager.get().xml(Log.DEBUG, getTag(null), subTagList, xml);
    }

    /**
     * log xml message
     *
     * @param tag tag
     * @param xml xml content
     */
    public void xml(String tag, String xml) {
        LogManager.get().xml(Log.DEBUG, getTag(tag), subTagList, xml);
    }

    /**
     * log xml message
     *
     * @param priority
     * @param xml xml content
     */
    public void xml(int priority, String xml) {
        LogManager.get().xml(priority, getTag(null), subTagList, xml);
    }

    /**
     * log xml message
     *
     * @param priority
     * @param tag tag
     * @param xml xml content
     */
    public void xml(int priority, String tag, String xml) {
        LogManager.get().xml(priority, getTag(tag), subTagList, xml);
    }

    /**
     * The tagList parameter is ignored; subTagList is always the one sent.
     */
    private void log(boolean printBorder, int priority, String tag, List<String> tagList, Object... args) {
        LogManager.get().log(printBorder, priority, getLogTag(tag), subTagList, args);
    }
}
