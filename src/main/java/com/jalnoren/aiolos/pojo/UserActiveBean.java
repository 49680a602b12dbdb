/*
 * One row of app use time: the seconds of one stay and the running total, with the session id,
 * creation time and a report state.
 */
package com.jalnoren.aiolos.pojo;

public class UserActiveBean {
    private long id;
    private String sessionID;
    /**
     * As SessionManager fills it, createDate is in milliseconds from System.currentTimeMillis,
     * while seconds and totalSeconds count seconds.
     */
    private long createDate;
    private long seconds;
    /**
     * Includes this row's stay: with 100 seconds stored and a 30-second stay, SessionManager
     * writes seconds 30 and totalSeconds 130.
     */
    private long totalSeconds;
    /**
     * An int rather than a boolean; SessionManager copies its reportState into it.
     */
    private int isUpdate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }
}
