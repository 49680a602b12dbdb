package com.ralbetec.android.analysis.interfaces;

/**
 * 统计模块的初始化配置。
 */
public interface IAnalysisModuleConfig {

    /**
     * Read at init; BBSharjahAnalysis starts only once isPreInit is false or aftInit runs.
     */
    boolean isDebugMode();

    /**
     * 预初始化 (尚未同意隐私协议) 时为 true。
     */
    boolean isPreInit();
}
