/*
 * Read side of a module's name and configuration, as implemented by AnalysisModuleInfo.
 */
package com.ralbetec.android.analysis.interfaces;

public interface IAnalysisModuleInfo {

    String getModuleName();

    IAnalysisModuleConfig getConfigBuildBean();
}
