/*
 * Records show and click counts for one page area, identified by its data id, area id and tab id,
 * and turns them into the parameter map for the System_Page event. Instances come only from build
 * because the constructor is private, and the counts have no setters, so they stay fixed once
 * built.
 */
package com.ralbetec.android.config.library.bean.report.event;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description:  上报事件 System_Page</p>
 */
public class SystemPageReport implements ISystemReport {

    /**
     * 页面区块DataID
     */
    private String areaDataID;

    /**
     * 页面区域唯一编号
     */
    private String areaId;

    /**
     * 页面区块的Tab ID
     */
    private String areaTabId;

    /**
     * 区域点击次数
     */
    private int clickCount;

    /**
     * 区域的曝光次数
     */
    private int showCount;


    /**
     * Counts come first, show before click, then the ids in data, area, tab order. The three ids
     * share a type, so passing them in the wrong order still compiles.
     */
    public static SystemPageReport build(int showCount, int clickCount, String areaDataID, String areaId, String areaTabId) {
        SystemPageReport config = new SystemPageReport();
        config.clickCount = clickCount;
        config.showCount = showCount;
        config.areaDataID = areaDataID;
        config.areaId = areaId;
        config.areaTabId = areaTabId;
        return config;
    }

    @Override
    public Map<String, String> convert() {
        Map<String, String> map = new HashMap<>();
        map.put("ShowCount", String.valueOf(showCount));
        map.put("ClickCount", String.valueOf(clickCount));
        // Each id goes through String.valueOf, so build(3, 1, "d", null, "t") gives AreaDataID
        // "d", AreaID "null" and AreaTabID "t".
        map.put("AreaDataID", String.valueOf(areaDataID));
        map.put("AreaID", String.valueOf(areaId));
        map.put("AreaTabID", String.valueOf(areaTabId));

        return map;
    }

    private SystemPageReport() {

    }

    public String getAreaDataID() {
        return areaDataID;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaTabId() {
        return areaTabId;
    }

    @Override
    public String getEventCode() {
        return "System_Page";
    }

    public void setAreaDataID(String areaDataID) {
        this.areaDataID = areaDataID;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaTabId(String areaTabId) {
        this.areaTabId = areaTabId;
    }
}
