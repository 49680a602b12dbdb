/*
 * Implements ILog by sending each logging call that carries arguments (v, d, i, w, e, json and
 * xml, with or without a tag) to the matching static method of LogUtil. A single instance, built
 * when the class loads, is handed out through getInstance so callers needing an ILog can share it.
 */
package com.ralbetec.jalnoren.base.baseproxy;

import com.ralbetec.android.base.module.ILog;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.io.File;

public class BaseLogProxy implements ILog {

    /**
     * The object getInstance returns; it holds no state, since every forwarded call goes to
     * LogUtil's static methods.
     */
    private static BaseLogProxy instance = new BaseLogProxy();

    @Override
    public void d() {

    }

    @Override
    public void d(Object o) {
        LogUtil.d(o);
    }

    @Override
    public void d(String tag, Object... args) {
        // args is passed on as the same Object array, not wrapped inside another one, so LogUtil
        // sees the caller's values unchanged; the other tagged methods do the same.
        LogUtil.d(tag, args);
    }

    @Override
    public void e() {

    }

    @Override
    public void e(Object o) {
        LogUtil.e(o);
    }

    @Override
    public void e(String tag, Object... args) {
        LogUtil.e(tag, args);
    }

    @Override
    public void file(File targetDirectory, Object msg) {

    }

    @Override
    public void file(String tag, File targetDirectory, Object msg) {

    }

    @Override
    public void file(String tag, File targetDirectory, String fileName, Object msg) {

    }

    @Override
    public void i() {

    }

    @Override
    public void i(Object o) {
        LogUtil.i(o);
    }

    @Override
    public void i(String tag, Object... args) {
        LogUtil.i(tag, args);
    }

    @Override
    public void json(String json) {
        // Both json overloads hand the raw string to LogUtil; what it does with malformed text is
        // left to LogUtil.
        LogUtil.json(json);
    }

    @Override
    public void json(String tag, String json) {
        LogUtil.json(tag, json);
    }

    @Override
    public void showLog(boolean flag) {

    }

    @Override
    public void v() {

    }

    @Override
    public void v(Object o) {
        LogUtil.v(o);
    }

    @Override
    public void v(String tag, Object... args) {
        LogUtil.v(tag, args);
    }

    @Override
    public void w() {

    }

    @Override
    public void w(Object o) {
        LogUtil.w(o);
    }

    @Override
    public void w(String tag, Object... args) {
        LogUtil.w(tag, args);
    }

    @Override
    public void xml(String xml) {
        LogUtil.xml(xml);
    }

    @Override
    public void xml(String tag, String xml) {
        LogUtil.xml(tag, xml);
    }

    /**
     * gain instance
     *
     * @return self
     */
    public static BaseLogProxy getInstance() {
        return instance;
    }
}
