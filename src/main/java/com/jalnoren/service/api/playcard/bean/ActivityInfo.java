/*
 * Time window of an activity, together with the server clock that it is checked against.
 */
package com.jalnoren.service.api.playcard.bean;

import androidx.annotation.Keep;

@Keep
public class ActivityInfo {
    private long endTime;
    private long beginTime;
    private long serverTime;
    private String activityID;
    private String activityName;

    /**
     * A bound of 0 or less means that side is open. Both ends are inclusive. For example, with
     * beginTime 0 and endTime 500, serverTime 500 passes and 600 fails.
     */
    public boolean isTimeValid() {
        if (beginTime > 0 && serverTime < beginTime) {
            return false;
        }
        //noinspection RedundantIfStatement
        if (endTime > 0 && serverTime > endTime) {
            return false;
        }
        return true;
    }

    public String getActivityID() {
        return activityID;
    }

    public String getActivityName() {
        return activityName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
