/*
 * Adapts IBBLog to the static KLog helper by forwarding each call, with its arguments unchanged,
 * to the KLog method of the same name. No state is held here, so all settings live in KLog itself.
 * init must run first so KLog knows whether to show logs and which tag to use.
 */
package com.ralbetec.android.log;

import com.ralbetec.android.log.klog.KLog;

import java.io.File;

/**
 * 基于klog的BBLog的实现
 */
public class KLogImpl implements IBBLog {

    @Override
    public void init(int logLevel, boolean showLog, String showTag) {
        // logLevel is dropped, so the implementation type chosen in BBLogger has no effect past
        // this point; only visibility and tag reach KLog.
        KLog.init(showLog, showTag);
    }

    @Override
    public void d() {
        KLog.d();
    }

    @Override
    public void e() {
        KLog.e();
    }

    @Override
    public void file(File file, Object object) {
        KLog.file(file, object);
    }

    @Override
    public void i() {
        KLog.i();
    }

    @Override
    public void json(String json) {
        KLog.json(json);
    }

    @Override
    public void v() {
        KLog.v();
    }

    @Override
    public void w() {
        KLog.w();
    }

    @Override
    public void xml(String xml) {
        KLog.xml(xml);
    }

    @Override
    public void d(Object object) {
        KLog.d(object);
    }

    @Override
    public void e(Object object) {
        KLog.e(object);
    }

    @Override
    public void file(String tag, File file, Object object) {
        KLog.file(tag, file, object);
    }

    @Override
    public void i(Object object) {
        KLog.i(object);
    }

    @Override
    public void json(String tag, String json) {
        KLog.json(tag, json);
    }

    @Override
    public void v(Object object) {
        KLog.v(object);
    }

    @Override
    public void w(Object object) {
        KLog.w(object);
    }

    @Override
    public void xml(String tag, String xml) {
        KLog.xml(tag, xml);
    }

    @Override
    public void d(String tag, Object... object) {
        // The varargs array is passed straight through, so KLog receives the same elements rather
        // than one nested array.
        KLog.d(tag, object);
    }

    @Override
    public void e(String tag, Object... object) {
        KLog.e(tag, object);
    }

    @Override
    public void file(String tag, File file, String type, Object object) {
        KLog.file(tag, file, type, object);
    }

    @Override
    public void i(String tag, Object... object) {
        KLog.i(tag, object);
    }

    @Override
    public void v(String tag, Object... object) {
        KLog.v(tag, object);
    }

    @Override
    public void w(String tag, Object... object) {
        KLog.w(tag, object);
    }

    @Override
    public void showLog(boolean isShow) {
        // Changes KLog's visibility after init without resetting the tag.
        KLog.setIsShowLog(isShow);
    }
}
