package com.jalnoren.plugin.debugsystem.bean;

/**
 * One self-media push record: its key, time, the ad data result and the insert push result.
 */
public class WeMediaBean {
    private final String key;
    private final long time;
    private final String adDataResult;
    private final String insertPushResult;

    public WeMediaBean(String key, long time, String adDataResult, String insertPushResult) {
        this.key = key;
        this.time = time;
        this.adDataResult = adDataResult;
        this.insertPushResult = insertPushResult;
    }

    public String getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }

    public String getAdDataResult() {
        return adDataResult;
    }

    public String getInsertPushResult() {
        return insertPushResult;
    }
}
