/*
 * Maps a value of type T to a Callback subclass chosen by each implementation.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

/**
 * 参数转换器
 */
public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
