/*
 * Config bean holding two strings for an activity entry, both null unless assigned.
 */
package com.jalnoren.app.inithelper.config;

/**
 * 打卡活动入口配置：活动ID和入口图标
 */
public class PlayCardEntryConfigBean extends BaseConfigBean {
    public String activityID;
    public String entryIcon;

    public String getActivityID() {
        return activityID;
    }

    public String getEntryIcon() {
        return entryIcon;
    }
}
