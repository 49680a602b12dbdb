/*
 * Data holder for one tracked event: ids, type, value, extra text, two code and argument pairs and
 * the app version, all as Strings. BehaviorRecorder.trackPage fills a page view with the page name
 * as eventid, the current session id, eventType "30", the current time as eventValue and "0" as
 * eventExtra, and leaves both code and argument pairs null.
 */
package com.jalnoren.aiolos.pojo;

public class EventBean {
    private String eventid;
    private String eventSessionid;
    private String eventType;
    /**
     * eventValue is text even when it carries a number such as a timestamp, so readers must parse
     * it.
     */
    private String eventValue;
    private String eventExtra;
    private String eventCode1;
    /**
     * eventid, eventArg1, eventArg2 and eventSessionid are joined with "|" by
     * EventCalculateBean.getMd5Arg to group counted events, so changing these values changes which
     * events add up.
     */
    private String eventArg1;
    private String eventCode2;
    private String eventArg2;
    private String appversion;

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getEventSessionid() {
        return eventSessionid;
    }

    public void setEventSessionid(String eventSessionid) {
        this.eventSessionid = eventSessionid;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventExtra() {
        return eventExtra;
    }

    public void setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
    }

    public String getEventCode1() {
        return eventCode1;
    }

    public void setEventCode1(String eventCode1) {
        this.eventCode1 = eventCode1;
    }

    public String getEventArg1() {
        return eventArg1;
    }

    public void setEventArg1(String eventArg1) {
        this.eventArg1 = eventArg1;
    }

    public String getEventCode2() {
        return eventCode2;
    }

    public void setEventCode2(String eventCode2) {
        this.eventCode2 = eventCode2;
    }

    public String getEventArg2() {
        return eventArg2;
    }

    public void setEventArg2(String eventArg2) {
        this.eventArg2 = eventArg2;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
