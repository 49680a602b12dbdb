package com.ralbetec.android.log;

import com.ralbetec.android.base.module.ILog;

/**
 * Adds an init step on top of ILog; the first argument selects the implementation type.
 */
public interface IBBLog extends ILog{
    /**
     * 初始化
     * @param logLevel 日志实现类型
     * @param showLog 是否显示日志
     * @param showTag 日志TAG
     */
    void init(int logLevel, boolean showLog, String showTag);
}
