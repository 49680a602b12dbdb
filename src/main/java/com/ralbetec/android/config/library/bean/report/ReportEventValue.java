/*
 * Pairs an event name with its string parameters; instances come only from build since the
 * constructor is private.
 */
package com.ralbetec.android.config.library.bean.report;

import java.util.Map;

public class ReportEventValue {

    /**
     * 事件名
     */
    private String eventName;

    /**
     * 参数
     */
    private Map<String, String> eventParams;

    public static ReportEventValue build(String eventName, Map<String, String> eventParams) {
        ReportEventValue value = new ReportEventValue();
        value.eventName = eventName;
        // The caller's map is stored as given, not copied, so later changes to it show through
        // getEventParams.
        value.eventParams = eventParams;
        return value;
    }

    private ReportEventValue() {

    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getEventParams() {
        return eventParams;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventParams(Map<String, String> eventParams) {
        this.eventParams = eventParams;
    }
}
