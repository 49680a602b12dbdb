/*
 * Defines string names for SDK modules, each built from the shared prefix HEAD_SDK and the divider
 * MODULE_DIVIDER as compile-time constants.
 */
package com.ralbetec.jalnoren.base.constants;

/**
 * @Description:    常量
 */
public class ModuleName {

    /**
     * 分隔符
     */
    public static final String MODULE_DIVIDER = "_";
    /**
     * Every MODULE_ value is HEAD_SDK + MODULE_DIVIDER + a suffix, so MODULE_LOG is
     * "SDK_LogManager"; changing either part renames all of them at once.
     */
    public static final String HEAD_SDK = "SDK";
    /**
     * 模块间IPC
     */
    public static final String MODULE_IPC = HEAD_SDK + MODULE_DIVIDER + "IPC";
    /**
     * Bug模块
     */
    public static final String MODULE_BUG = HEAD_SDK + MODULE_DIVIDER + "BugManager";
    /**
     * 统计模块
     */
    public static final String MODULE_ANALYSIS = HEAD_SDK + MODULE_DIVIDER + "AnalysisManager";
    /**
     * 日志模块
     */
    public static final String MODULE_LOG = HEAD_SDK + MODULE_DIVIDER + "LogManager";
    /**
     * 线程管理模块
     */
    public static final String MODULE_THREAD = HEAD_SDK + MODULE_DIVIDER + "ThreadManager";
    /**
     * JSON相关
     */
    public static final String MODULE_JSON = HEAD_SDK + MODULE_DIVIDER + "JSON";
    /**
     * 调试系统
     */
    public static final String MODULE_DEBUGSYSTEM = HEAD_SDK + MODULE_DIVIDER + "DebugSystem";
}
