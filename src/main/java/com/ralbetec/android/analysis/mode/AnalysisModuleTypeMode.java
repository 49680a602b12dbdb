package com.ralbetec.android.analysis.mode;

/**
 * 统计模块类型, 值为模块名。
 */
public enum AnalysisModuleTypeMode {

    /**
     * Values must stay unique, because distributeModule returns the first match.
     */
    UMENG("analysis_umeng"),
    AIOLOS("analysis_aiolos"),
    SHARJAH("analysis_sharjah"),
    GROWINGIO("analysis_growingio");

    private final String value;

    AnalysisModuleTypeMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 按模块名 (不分大小写) 取类型, 没有时为 null。
     */
    public static AnalysisModuleTypeMode distributeModule(String moduleName) {
        // A null moduleName matches nothing, giving null; "ANALYSIS_UMENG" gives UMENG.
        for (AnalysisModuleTypeMode mode : values()) {
            if (mode.value.equalsIgnoreCase(moduleName)) {
                return mode;
            }
        }
        return null;
    }
}
