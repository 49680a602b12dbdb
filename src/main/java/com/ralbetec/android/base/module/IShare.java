package com.ralbetec.android.base.module;

/**
 * 由 {@link com.ralbetec.android.base.BB} 按模块名取出的模块类型。
 */
public interface IShare {
}
