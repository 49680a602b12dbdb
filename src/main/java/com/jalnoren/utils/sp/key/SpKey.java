/*
 * Each constant builds one SpKeyBean from a value class, a preferences file name, a key string and
 * a default value. The ISpKey getters forward to that bean. The file name decides which
 * preferences file the key belongs to. Object.class keys have null defaults here, and the class
 * comment says they are stored as JSON.
 */
package com.jalnoren.utils.sp.key;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.SpKeyBean;

/**
 * Typed keys of the shared preferences files; each constant's class must match the type of its
 * default value. Object keys are stored as JSON.
 */
public enum SpKey implements ISpKey {
    AppStartCount(Integer.class, KidsSpUtil.FileName.COMMON, "AppStartCount", 0),
    AppWebViewDebug(Boolean.class, KidsSpUtil.FileName.COMMON, "AppWebViewDebug", false),
    /**
     * The only String key here whose default is null rather than an empty string.
     */
    AssetsPathConfig(String.class, KidsSpUtil.FileName.COMMON, "AssetsPathConfig", null),
    CommonUserAgent(String.class, KidsSpUtil.FileName.COMMON, "CommonUserAgent", ""),
    /**
     * A -1 default lets a missing value be told apart from a stored 0; WorldParentUserAge uses the
     * same default.
     */
    HomeAge(Integer.class, KidsSpUtil.FileName.COMMON, "HomeAge", -1),
    /**
     * Object.class accepts a default of any type, so the compile-time type check does not guard
     * this key or the other Object keys.
     */
    DevelopKit(Object.class, KidsSpUtil.FileName.COMMON, "DevelopKit_", null),
    BuglyEnable(Boolean.class, KidsSpUtil.FileName.COMMON, "BuglyEnable", false),
    LowMemHideAd(Boolean.class, KidsSpUtil.FileName.COMMON, "LowMemHideAd", false),
    ConfigLowMemPhone(Boolean.class, KidsSpUtil.FileName.COMMON, "ConfigLowMemPhone", false),
    ConfigEnableNewVerify(Boolean.class, KidsSpUtil.FileName.COMMON, "ConfigEnableNewVerify", false),
    MagicDeviceEnable(Integer.class, KidsSpUtil.FileName.COMMON, "MagicDeviceEnable", 0),
    IgnoreStartDownServiceSDK(String.class, KidsSpUtil.FileName.COMMON, "IgnoreStartDownServiceSDK", ""),
    DnsPublicStatus(String.class, KidsSpUtil.FileName.COMMON, "DnsPublicStatus", ""),
    /**
     * One of two Boolean keys that default to true, the other being AdInitEnable; every other
     * Boolean key defaults to false.
     */
    DefaultPageStatus(Boolean.class, KidsSpUtil.FileName.COMMON, "DefaultPageStatus", true),
    SamplingSwitch(Boolean.class, KidsSpUtil.FileName.COMMON, "SamplingSwitch", false),
    /**
     * The trailing underscore is part of the key string as written, as with the other keys that
     * end in one.
     */
    KeyChainMigrate(Boolean.class, KidsSpUtil.FileName.COMMON, "KeyChainMigrate_", false),
    GoogleRate(String.class, KidsSpUtil.FileName.GOOGLE, "GoogleRate", ""),
    RatePopupDayShowTimes(Integer.class, KidsSpUtil.FileName.COMMON, "RatePopupDayShowTimes_", 0),
    RatePopupConfigShowTimes(Integer.class, KidsSpUtil.FileName.COMMON, "RatePopupConfigShowTimes_", 0),
    UmpParentVerifyShowTimes(Integer.class, KidsSpUtil.FileName.AD, "UmpParentVerifyShowTimes", 0),
    AdInitEnable(Boolean.class, KidsSpUtil.FileName.AD, "AdInitEnable", true),
    BannerRemoveAdImage(String.class, KidsSpUtil.FileName.AD, "BannerRemoveAdImage", ""),
    RewardMinAppStartTimes(Integer.class, KidsSpUtil.FileName.AD, "RewardMinAppStartTimes", 0),
    LoginGotoUrl(String.class, KidsSpUtil.FileName.ACCOUNT, "LoginGotoUrl", ""),
    LoginGotoCallbackName(String.class, KidsSpUtil.FileName.ACCOUNT, "LoginGotoCallbackName", ""),
    LoginRefreshUrl(Boolean.class, KidsSpUtil.FileName.ACCOUNT, "LoginRefreshUrl", false),
    /**
     * The L suffix is required: a plain 0 is an Integer and would not compile against Long.class,
     * since T must fit both arguments.
     */
    NetTime(Long.class, KidsSpUtil.FileName.NETWORK, "NetTime", 0L),
    NetworkCacheSign(String.class, KidsSpUtil.FileName.NETWORK, "NetworkCacheSign_", ""),
    NetworkCacheEnable(Boolean.class, KidsSpUtil.FileName.NETWORK, "NetworkCacheEnable_", false),
    NetworkMainDataCacheKey(String.class, KidsSpUtil.FileName.NETWORK, "NetworkMainDataCacheKey", ""),
    RecommendHomeDisplayCount(Object.class, KidsSpUtil.FileName.RECOMMEND, "RecommendHomeDisplayCount", null),
    RecommendHomeDisplayKey(Object.class, KidsSpUtil.FileName.RECOMMEND, "RecommendHomeDisplayKey", null),
    AlgorithmRecommendCacheData(Object.class, KidsSpUtil.FileName.RECOMMEND, "AlgorithmRecommendCacheData", null),
    GameLoseConfig(Boolean.class, KidsSpUtil.FileName.GAME, "GameLoseConfig", false),
    WdDownloadClearVersion(Long.class, KidsSpUtil.FileName.GAME, "WdDownloadClearVersion", 0L),
    GameInstallerData(Object.class, KidsSpUtil.FileName.GAME_INSTALLER, "GameInstallerData", null),
    GameRecordData(Object.class, KidsSpUtil.FileName.GAME_RECORD, "GameRecordData", null),
    WorldParentUserAge(Integer.class, KidsSpUtil.FileName.WORLD_PARENT, "WorldParentUserAge", -1),
    WorldParentUserAgeShow(Boolean.class, KidsSpUtil.FileName.WORLD_PARENT, "WorldParentUserAgeShow", false),
    ;

    /**
     * Declared with a wildcard because each constant has its own T, so getDefaultValue can only
     * return Object and callers must cast.
     */
    private final SpKeyBean<?> spKeyBean;

    <T> SpKey(Class<T> type, String fileName, String key, T defaultValue) {
        // T ties the class to the default value, so a mismatch such as Integer.class with false
        // fails to compile.
        this.spKeyBean = new SpKeyBean<>(type, fileName, key, defaultValue);
    }

    /**
     * Each getter forwards to the bean built in the constructor.
     */
    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return spKeyBean.getFileName();
    }
}
