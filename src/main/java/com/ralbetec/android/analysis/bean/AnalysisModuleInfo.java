/*
 * Mutable holder for a statistics module's name and its IAnalysisModuleConfig. Both fields stay
 * null until their setters are called, and the getters return them as stored.
 */
package com.ralbetec.android.analysis.bean;

import com.ralbetec.android.analysis.interfaces.IAnalysisModuleConfig;
import com.ralbetec.android.analysis.interfaces.IAnalysisModuleInfo;

/**
 * 要初始化的统计模块: 模块名 (analysis_aiolos 等) 与其配置。
 */
public class AnalysisModuleInfo implements IAnalysisModuleInfo {

    private String moduleName;
    private IAnalysisModuleConfig configBuildBean;

    @Override
    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public IAnalysisModuleConfig getConfigBuildBean() {
        return configBuildBean;
    }

    public void setConfigBuildBean(IAnalysisModuleConfig configBuildBean) {
        this.configBuildBean = configBuildBean;
    }
}
