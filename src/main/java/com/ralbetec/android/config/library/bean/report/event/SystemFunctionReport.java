/*
 * Records how often one piece of function data was shown and clicked, and turns that into event
 * parameters. It uses the same event code as SystemConfigReport, and the two differ only in
 * writing a FunctionDataID key where that class writes ConfigID.
 */
package com.ralbetec.android.config.library.bean.report.event;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 上报功能数据，事件码 System_Config </p>
 */
public class SystemFunctionReport implements ISystemReport {

    /**
     * 功能数据ID
     */
    private String functionDataId;

    /**
     * 区域点击次数
     */
    private int clickCount;

    /**
     * 区域的曝光次数
     */
    private int showCount;

    /**
     * Arguments come in show, click, id order: build(4, 1, "f") yields ShowCount "4", ClickCount
     * "1" and FunctionDataID "f".
     */
    public static SystemFunctionReport build(int showCount, int clickCount, String functionDataId) {
        SystemFunctionReport report = new SystemFunctionReport();
        report.clickCount = clickCount;
        report.showCount = showCount;
        report.functionDataId = functionDataId;
        return report;
    }

    @Override
    public Map<String, String> convert() {
        Map<String, String> map = new HashMap<>();
        map.put("ShowCount", String.valueOf(showCount));
        map.put("ClickCount", String.valueOf(clickCount));
        map.put("FunctionDataID", String.valueOf(functionDataId));
        return map;
    }

    private SystemFunctionReport() {

    }

    @Override
    public String getEventCode() {
        return "System_Config";
    }

    public String getFunctionDataId() {
        return functionDataId;
    }

    public void setFunctionDataId(String functionDataId) {
        this.functionDataId = functionDataId;
    }
}
