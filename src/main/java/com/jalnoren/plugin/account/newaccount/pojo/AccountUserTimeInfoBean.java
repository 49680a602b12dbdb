/*
 * Models the time-lock data as public fields that start non-null, and isEmptyObj decides whether a
 * bean holds any usage-period or night-rest setting.
 */
package com.jalnoren.plugin.account.newaccount.pojo;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;

/**
 * 家长中心时间锁接口数据模型
 */
@Keep
public class AccountUserTimeInfoBean {
    public RestReminderDataObj restReminderData = new RestReminderDataObj();
    public UseTimeData useTimeData = new UseTimeData();

    /**
     * Returns false as soon as any usage period is present; otherwise true when the night entry is
     * missing or has neither sleep nor get-up time. A bean built with defaults yields false,
     * because everyDay starts non-null. Passing null throws NullPointerException.
     */
    public static boolean isEmptyObj(AccountUserTimeInfoBean accountUserTimeInfoBean) {
        if (accountUserTimeInfoBean.useTimeData != null) {
            if (accountUserTimeInfoBean.useTimeData.everyDay != null) {
                return false;
            }
            if (accountUserTimeInfoBean.useTimeData.workDay != null) {
                return false;
            }
            if (accountUserTimeInfoBean.useTimeData.weekEnd != null) {
                return false;
            }
        }
        if (accountUserTimeInfoBean.restReminderData == null) {
            return true;
        }
        if (accountUserTimeInfoBean.restReminderData.night == null) {
            return true;
        }
        return accountUserTimeInfoBean.restReminderData.night.sleepTime == null && accountUserTimeInfoBean.restReminderData.night.getUpTime == null;
    }

    public static class RestReminderData implements IKeepInnerBean {
        public String getUpTime;
        public String sleepTime;
        public int status;
    }

    public static class RestReminderDataObj implements IKeepInnerBean {
        /**
         * Night starts non-null, so with no usage periods isEmptyObj falls through to the sleep
         * and get-up time check unless a parser sets night to null.
         */
        public RestReminderData night = new RestReminderData();
    }

    public static class UseTimeData implements IKeepInnerBean {
        public UserTime everyDay = new UserTime();
        public UserTime weekEnd = new UserTime();
        public UserTime workDay = new UserTime();
        public int settingType;
    }

    public static class UserTime implements IKeepInnerBean {
        public int restTime = 5;
        public int useTime = 30;
    }
}
