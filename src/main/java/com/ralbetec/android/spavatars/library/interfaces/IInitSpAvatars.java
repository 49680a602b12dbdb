package com.ralbetec.android.spavatars.library.interfaces;

import com.ralbetec.android.base.module.IPersistAvatars;

/**
 * Both init variants exist so a caller can pick the default storage location or pass a file path.
 */
public interface IInitSpAvatars extends IPersistAvatars {
    /**
     * 初始化。
     *
     * @param debug 是否是debug模式
     */
    void init(boolean debug);

    /**
     * 初始化。
     *
     * @param filepath 文件路径
     * @param debug    是否是debug模式
     */
    void init(String filepath, boolean debug);
}
