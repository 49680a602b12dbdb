package com.ralbetec.android.base.module;

import java.io.File;

/**
 * Each level (v, d, i, w, e) has a no-argument form, a one-object form and a tag with varargs
 * form.
 */
public interface ILog {

    void d();

    void d(Object o);

    void d(String tag, Object... args);

    void e();

    void e(Object o);

    void e(String tag, Object... args);

    void file(File targetDirectory, Object msg);

    void file(String tag, File targetDirectory, Object msg);

    void file(String tag, File targetDirectory, String fileName, Object msg);

    void i();

    void i(Object o);

    void i(String tag, Object... args);

    void json(String json);

    void json(String tag, String json);

    void showLog(boolean flag);

    void v();

    void v(Object o);

    void v(String tag, Object... args);

    void w();

    void w(Object o);

    void w(String tag, Object... args);

    void xml(String xml);

    void xml(String tag, String xml);
}
