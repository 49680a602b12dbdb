/*
 * Holds one analytics event (source codes, name, id, creation time, play time, an immediate flag
 * and custom extras), and recordEvent passes the bean itself to AnalysisManager. getAllExtras
 * builds a new map from the custom extras plus the source codes and, when play time is positive,
 * the creation time and play seconds.
 */
package com.ralbetec.jalnoren.base.analytics;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 描述：行为统计 data model
 */

public class AnalyticsDataBean {
    /**
     * -----------------------
     * base info
     */
    private String[] source;//source: sectionCode, pageCode, areaCode
    private String eventName;
    private String eventID;
    private long createTime;
    private boolean immediate;

    /**
     * setCustomExtras can set this to null, which is why setCustomExtra and getAllExtras recreate
     * it before use.
     */
    private Map<String, String> customExtras = new HashMap<>();

    //播放时长
    private long playTime;

    /**
     * custom extra to inform more information
     */
    public void setCustomExtra(String key, String extra) {
        if (customExtras == null) {
            customExtras = new HashMap<>();
        }
        customExtras.put(key, extra);
    }

    public void setCustomExtras(Map<String, String> customExtras) {
        // Keeps the caller's map itself, so later setCustomExtra calls write into that same map.
        this.customExtras = customExtras;
    }

    public String[] getSource() {
        return source;
    }

    /**
     * Varargs: setSource("s", "p") stores an array of length 2, read as section code then page
     * code.
     */
    public void setSource(String... source) {
        this.source = source;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map<String, String> getCustomExtras() {
        return customExtras;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void recordEvent() {
        AnalysisManager.recordEvent(this);
    }

    //获取内置字段
    public Map<String, String> getAllExtras() {
        if (customExtras == null) {
            customExtras = new HashMap<>();
        }
        // Copying keeps the built-in keys out of customExtras; a custom entry with the same key as
        // a built-in one is overwritten in the result.
        Map<String, String> allExtras = new HashMap<>(customExtras);
        // Example: source {"s", "p"} adds sectionCode=s and pageCode=p and no areaCode; a null or
        // empty array adds none of the three.
        if (source != null && source.length > 0) {
            // 0 sectionCode 1 pageCode 2 areaCode
            if (source.length > 2) {
                allExtras.put("areaCode", source[2]);
            }
            if (source.length > 1) {
                allExtras.put("pageCode", source[1]);
            }
            allExtras.put("sectionCode", source[0]);
        }
        // Both keys are added only when playTime is positive; toSeconds truncates, so 2500 ms
        // gives ReadSecond "2".
        if (playTime > 0) {
            allExtras.put("createTime", "" + createTime);
            allExtras.put("ReadSecond", "" + (int) TimeUnit.MILLISECONDS.toSeconds(playTime));
        }
        return allExtras;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
}
