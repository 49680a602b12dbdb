package com.ralbetec.android.log;

/**
 * 日志常量类
 */
public class Constant {
    /**
     * 默认日志TAG
     */
    public final static String DEFAULT_LOG_TAG = "bblog";
    /**
     * 模块版本号
     */
    public final static int MODULE_VERSION = 10000;
}
