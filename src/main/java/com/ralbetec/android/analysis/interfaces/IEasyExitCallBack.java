package com.ralbetec.android.analysis.interfaces;

/**
 * 统计模块退出 (数据已上报或放弃) 时回调。
 */
public interface IEasyExitCallBack {

    /**
     * BBSharjahAnalysis.analyticsTerminate calls this after the exit report answers and ignores
     * the result.
     */
    boolean exitCallBack();
}
