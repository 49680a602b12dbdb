/*
 * Mutable settings for the Aiolos analytics module, filled through chained setters that each
 * assign one field and return this instance. AiolosConfig.init hands out one shared instance.
 * AiolosConfig.initAiolos reads the app key, channel, both platforms, project ID, product ID and
 * debug flag from it to build the module config. The fields are package-private, so code in the
 * same package can read or write them without the accessors. The other fields have getters, but
 * AiolosConfig does not read them.
 */
package com.ralbetec.jalnoren.analysis.aiolos;

import com.jalnoren.helper.BBHelper;

/**
 * Description：喷雾统计自定义配置
 */
public final class AiolosCustomConfig {


    /**
     * Null by default.
     */
    String deviceType;
    //平台
    String platform;
    //主平台
    String platform2;
    //渠道
    String channel;
    /**
     * 应用标识
     */
    String appKey;
    /**
     * 项目
     */
    String projectId;
    /**
     * 产品
     */
    String productId;

    /**
     * Defaults to 0 when never set; the setter applies no range check.
     */
    int clearEventDataSize;

    /**
     * 是否关闭生命周期
     */
    boolean disableLifeCycle = false;

    /**
     * 是否允许获取设备ANDROID_ID
     */
    boolean allowToCollectAndroidId = true;
    /**
     * 是否允许获取谷歌广告Id(GAID)
     */
    boolean allowToCollectGoogleAdId = true;
    /**
     * 是否允许初始化
     */
    boolean enableToInit = true;
    /**
     * debug模式
     */
    boolean debug = BBHelper.isDebug();

    /**
     * 是否关闭调试检测
     */
    boolean disableAntiDebug;

    /**
     * Defaults to 512 for each new instance; AiolosConfig.initAiolos passes its own fixed length
     * instead.
     */
    int eventArgLength = 512;

    /**
     * 设置产品 ID
     *
     * @param productId productId
     */
    public AiolosCustomConfig setProductId(String productId) {
        this.productId = productId;
        // Returns the same instance so calls can chain, e.g. init().setAppKey(k).setChannel(c)
        // fills one object.
        return AiolosCustomConfig.this;
    }

    /**
     * 设置项目 ID
     *
     * @param projectId projectId
     */
    public AiolosCustomConfig setProjectId(String projectId) {
        this.projectId = projectId;
        return AiolosCustomConfig.this;
    }

    /**
     * 设置 app 标识
     *
     * @param appKey appKey
     */
    public AiolosCustomConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return AiolosCustomConfig.this;
    }

    /**
     * 设置禁止生命周期
     *
     * @param disableLifeCycle 是否禁止生命周期
     */
    public AiolosCustomConfig setDisableLifeCycle(boolean disableLifeCycle) {
        this.disableLifeCycle = disableLifeCycle;
        return AiolosCustomConfig.this;
    }

    /**
     * 设置是否允许获取设备ANDROID_ID
     *
     * @param allowToCollectAndroidId 是否允许获取设备ANDROID_ID
     */
    public AiolosCustomConfig setAllowToCollectAndroidId(boolean allowToCollectAndroidId) {
        this.allowToCollectAndroidId = allowToCollectAndroidId;
        return AiolosCustomConfig.this;
    }

    /**
     * 设置是否允许获取谷歌广告Id(GAID)
     *
     * @param allowToCollectGoogleAdId 是否允许获取谷歌广告Id(GAID)
     */
    public AiolosCustomConfig setAllowToCollectGoogleAdId(boolean allowToCollectGoogleAdId) {
        this.allowToCollectGoogleAdId = allowToCollectGoogleAdId;
        return AiolosCustomConfig.this;
    }

    /**
     * 设置是否允许初始化
     *
     * @param enableToInit 是否允许初始化
     */
    public AiolosCustomConfig setEnableToInit(boolean enableToInit) {
        this.enableToInit = enableToInit;
        return AiolosCustomConfig.this;
    }

    /**
     * 设置debug模式
     *
     * @param debug 是否是debug模式
     */
    public AiolosCustomConfig setDebug(boolean debug) {
        // Overrides the default that was taken from BBHelper.isDebug() when this instance was
        // created.
        this.debug = debug;
        return AiolosCustomConfig.this;
    }

    public AiolosCustomConfig setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return AiolosCustomConfig.this;
    }

    public AiolosCustomConfig setChannel(String channel) {
        this.channel = channel;
        return AiolosCustomConfig.this;
    }

    public AiolosCustomConfig setClearEventDataSize(int clearEventDataSize) {
        this.clearEventDataSize = clearEventDataSize;
        return AiolosCustomConfig.this;
    }

    /**
     * 获取设备机型
     *
     * @return 设备机型
     */
    public String getDeviceType() {
        // Maps a null device type to an empty string; the other string getters return null as
        // stored.
        return this.deviceType == null ? "" : this.deviceType;
    }

    /**
     * 获取是否允许获取设备ANDROID_ID
     *
     * @return 是否允许获取设备ANDROID_ID
     */
    public boolean getAllowToCollectAndroidId() {
        return this.allowToCollectAndroidId;
    }

    /**
     * 获取是否允许获取谷歌广告Id(GAID)
     *
     * @return 是否允许获取谷歌广告Id(GAID)
     */
    public boolean getAllowToCollectGoogleAdId() {
        return this.allowToCollectGoogleAdId;
    }

    /**
     * 获取项目ID
     *
     * @return 项目ID
     */
    public String getProjectId() {
        return this.projectId;
    }

    /**
     * 获取app 标识
     *
     * @return app 标识
     */
    public String getAppKey() {
        return this.appKey;
    }

    /**
     * 获取产品ID
     *
     * @return 产品ID
     */
    public String getProductId() {
        return this.productId;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getClearEventDataSize() {return this.clearEventDataSize;}

    public String getPlatform() {
        return platform;
    }

    public AiolosCustomConfig setPlatform(String platform) {
        this.platform = platform;
        return AiolosCustomConfig.this;
    }

    public String getPlatform2() {
        return platform2;
    }

    public AiolosCustomConfig setPlatform2(String platform2) {
        this.platform2 = platform2;
        return AiolosCustomConfig.this;

    }

    /**
     * Defaults to true; initAiolos takes its enabled argument instead of this flag.
     */
    public boolean isEnableToInit() {
        return enableToInit;
    }

    public boolean isDisableLifeCycle() {
        return disableLifeCycle;
    }

    public boolean isDisableAntiDebug() {
        // False unless set, since boolean fields start false.
        return disableAntiDebug;
    }

    public AiolosCustomConfig setDisableAntiDebug(boolean disableAntiDebug) {
        this.disableAntiDebug = disableAntiDebug;
        return AiolosCustomConfig.this;
    }

    public AiolosCustomConfig setEventArgLength(int eventArgLength) {
        // Accepts any int, including zero or negative values, without checking it.
        this.eventArgLength = eventArgLength;
        return AiolosCustomConfig.this;
    }

    public int getEventArgLength() {
        return eventArgLength;
    }
}
