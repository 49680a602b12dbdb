/*
 * Holds one day's usage counters as a database record, with time totals as longs and counts as
 * ints, keyed by the create day. Each member is a plain getter or setter, and storage comes from
 * DBSupport.
 */
package com.ralbetec.android.analysis.sharjah.bean;

import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.DBSupport;

public class UserUsageEntry extends DBSupport {

    /**
     * 当前天为起始时间到现在的累计时间
     */
    private long UsageTime;

    /**
     * 当前天视频累计播放时间
     */
    private long VideoPlayTime;

    /**
     * 当前天音频累计时间
     */
    private long AudioPlayTime;

    /**
     * 当前天视频播放次
     */
    private int VideoPlayCount;

    /**
     * 当前天音频播放次数
     */
    private int AudioPlayCount;

    /**
     * 打开app次数
     */
    private int StartupCount;

    /**
     * Only this field carries a column annotation: it is non-nullable and unique, so each day
     * value stands for one stored row.
     */
    @Column(nullable = false, unique = true)
    private int CreateDay;

    /**
     * 马上检测次数，包含成功和失败
     */
    private int DisReCheckCount;

    /**
     * 马上访问次数，包含成功和失败
     */
    private int DisReMaskCount;

    /**
     * Leaves every counter and CreateDay at 0, so callers must set the day before the record is
     * stored.
     */
    public UserUsageEntry() {

    }

    /**
     * Sets only the day key, and all counters start at 0.
     */
    public UserUsageEntry(int day) {
        CreateDay = day;
    }

    public int getAudioPlayCount() {
        return AudioPlayCount;
    }

    public long getAudioPlayTime() {
        return AudioPlayTime;
    }

    public int getCreateDay() {
        return CreateDay;
    }

    public int getDisReCheckCount() {
        return DisReCheckCount;
    }

    public int getDisReMaskCount() {
        return DisReMaskCount;
    }

    public int getStartupCount() {
        return StartupCount;
    }

    public long getUsageTime() {
        return UsageTime;
    }

    public int getVideoPlayCount() {
        return VideoPlayCount;
    }

    public long getVideoPlayTime() {
        return VideoPlayTime;
    }

    public void setAudioPlayCount(int audioPlayCount) {
        AudioPlayCount = audioPlayCount;
    }

    public void setAudioPlayTime(long audioPlayTime) {
        AudioPlayTime = audioPlayTime;
    }

    public void setCreateDay(int createDay) {
        CreateDay = createDay;
    }

    public void setDisReCheckCount(int disReCheckCount) {
        DisReCheckCount = disReCheckCount;
    }

    public void setDisReMaskCount(int disReMaskCount) {
        DisReMaskCount = disReMaskCount;
    }

    public void setStartupCount(int startupCount) {
        StartupCount = startupCount;
    }

    public void setUsageTime(long usageTime) {
        UsageTime = usageTime;
    }

    public void setVideoPlayCount(int videoPlayCount) {
        VideoPlayCount = videoPlayCount;
    }

    public void setVideoPlayTime(long videoPlayTime) {
        VideoPlayTime = videoPlayTime;
    }
}
