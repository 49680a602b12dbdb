/*
 * Holds the Sharjah analytics module settings as plain fields with getters and setters, and
 * answers the module configuration interface through isDebugMode and isPreInit. Nothing here
 * checks or derives a value. An unset long stays 0, an unset flag stays false and an unset string
 * stays null.
 */
package com.ralbetec.android.analysis.sharjah.bean;

import com.ralbetec.android.analysis.interfaces.IAnalysisModuleConfig;

/**
 * Sharjah 统计模块的初始化配置。
 */
public class SharjahAnalysisModuleConfigBuildBean implements IAnalysisModuleConfig {

    private String appKey;
    private String channel;
    private long connectTimeout;
    private long schedulerTime;
    private boolean pageViewsMonitor;
    private boolean openDevelopmentHistoryAnalytics;
    private boolean abroad;
    /**
     * Read through isDebugMode, which the configuration interface declares, so this flag has no
     * getter of its own.
     */
    private boolean debug;
    /**
     * Read through the interface method isPreInit.
     */
    private boolean preInit;
    // entries per upload request
    private int analyticeOnceUploadMaxNum = 50;
    // immediate events never wait for a running immediate upload
    private boolean foreImmediately;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getSchedulerTime() {
        return schedulerTime;
    }

    public void setSchedulerTime(long schedulerTime) {
        this.schedulerTime = schedulerTime;
    }

    public boolean isPageViewsMonitor() {
        return pageViewsMonitor;
    }

    public void setPageViewsMonitor(boolean pageViewsMonitor) {
        this.pageViewsMonitor = pageViewsMonitor;
    }

    public boolean isOpenDevelopmentHistoryAnalytics() {
        return openDevelopmentHistoryAnalytics;
    }

    public void setOpenDevelopmentHistoryAnalytics(boolean openDevelopmentHistoryAnalytics) {
        this.openDevelopmentHistoryAnalytics = openDevelopmentHistoryAnalytics;
    }

    public boolean isAbroad() {
        return abroad;
    }

    public void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }

    /**
     * Stored in the debug field and reported back by isDebugMode.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Part of the configuration interface, so code that only holds an IAnalysisModuleConfig can
     * ask for debug mode.
     */
    @Override
    public boolean isDebugMode() {
        return debug;
    }

    public void setPreInit(boolean preInit) {
        this.preInit = preInit;
    }

    /**
     * Part of the configuration interface, like isDebugMode.
     */
    @Override
    public boolean isPreInit() {
        return preInit;
    }

    /**
     * The limit starts at 50, and no method in this class assigns it again.
     */
    public int getAnalyticeOnceUploadMaxNum() {
        return analyticeOnceUploadMaxNum;
    }

    public boolean isForeImmediately() {
        return foreImmediately;
    }
}
