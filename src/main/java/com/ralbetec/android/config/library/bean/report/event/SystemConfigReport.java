/*
 * Records how often one config item was shown and clicked, and turns that into the parameter map
 * for the System_Config event. build takes showCount before clickCount, and convert writes every
 * value as a string under fixed keys.
 */
package com.ralbetec.android.config.library.bean.report.event;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description:  System_Config </p>
 */
public class SystemConfigReport implements ISystemReport {

    /**
     * 配置ID
     */
    private String configId;

    /**
     * 区域点击次数
     */
    private int clickCount;

    /**
     * 区域的曝光次数
     */
    private int showCount;

    public static SystemConfigReport build(int showCount, int clickCount, String configId) {
        SystemConfigReport config = new SystemConfigReport();
        config.clickCount = clickCount;
        config.showCount = showCount;
        config.configId = configId;
        return config;
    }

    @Override
    public Map<String, String> convert() {
        Map<String, String> map = new HashMap<>();
        map.put("ShowCount", String.valueOf(showCount));
        map.put("ClickCount", String.valueOf(clickCount));
        // String.valueOf(Object) turns a null configId into the text "null"; counts of 5 and 2
        // become "5" and "2".
        map.put("ConfigID", String.valueOf(configId));
        return map;
    }

    private SystemConfigReport() {

    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    @Override
    public String getEventCode() {
        return "System_Config";
    }
}
