/*
 * Holds activity data together with a cached end time and activity id.
 */
package com.jalnoren.service.api.playcard.bean;

import androidx.annotation.Keep;

@Keep
public class ActivityLocalData {
    public ActivityData activityData;
    public long endTime;
    public String activityID;

    public void updateEndTime(long receiveTime, boolean isReceive) {
        // Marking the award as received first matters: getEndTime returns 0 unless hasAward is
        // true. This needs activityData and, on receive, its userInfo to be non-null.
        if (isReceive) {
            activityData.getUserInfo().setReceiveAward(1);
        }
        endTime = activityData.getEndTime(receiveTime);
    }
}
