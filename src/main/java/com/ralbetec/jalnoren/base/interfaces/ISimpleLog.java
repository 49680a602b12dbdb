package com.ralbetec.jalnoren.base.interfaces;

public interface ISimpleLog {
    void v(Object body);

    void v(String tag, Object... args);

    void d(Object body);

    void d(String tag, Object... args);

    void i(Object body);

    void i(String tag, Object... args);

    void w(Object body);

    void w(String tag, Object... args);

    void e(Object body);

    void e(String tag, Object... args);
}
