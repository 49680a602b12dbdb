/*
 * Groups the award list, activity info and user info, and derives the granted day count and the
 * end time of a received award from them.
 */
package com.jalnoren.service.api.playcard.bean;

import androidx.annotation.Keep;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Keep
public class ActivityData {
    private List<ActivityAward> awardList;
    private ActivityInfo activityInfo;
    private ActivityUserInfo userInfo;

    /**
     * Yields 0 for a null or empty list, or a code that does not parse, such as "7d".
     */
    public int getDay() {
        if (awardList != null && !awardList.isEmpty()) {
            try {
                return Integer.parseInt(awardList.get(0).getAwardCode());
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Gives 0 unless the award was received, receiveTime is non-zero and getDay is non-zero. For
     * example, receiveTime 1,000,000 ms and day 3 give 1,000,000 + 259,200,000 = 260,200,000.
     */
    public long getEndTime(long receiveTime) {
        if (hasAward() && receiveTime != 0) {
            int day = getDay();
            if (userInfo != null && day != 0) {
                return receiveTime + TimeUnit.DAYS.toMillis(day);
            }
        }
        return 0;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public List<ActivityAward> getAwardList() {
        return awardList;
    }

    public ActivityUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Only the value 1 counts as received.
     */
    public boolean hasAward() {
        return userInfo != null && userInfo.getReceiveAward() == 1;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setAwardList(List<ActivityAward> awardList) {
        this.awardList = awardList;
    }

    public void setUserInfo(ActivityUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
