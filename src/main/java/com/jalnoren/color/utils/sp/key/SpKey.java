/*
 * Enum of shared-preference entries. Each entry puts its value class, storage file name, key
 * string and default value in an SpKeyBean. The ISpKey getters read these values from that bean.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.SpKeyBean;

/**
 * @describe 通用 SP 管理
 */
public enum SpKey implements ISpKey {

    /**
     * The stored key string is separate from the constant name. AssetsPathList and DevelopKit add
     * an underscore, so renaming a constant alone leaves its stored data under the old key.
     */
    AppStartCount(Integer.class, KidsSpUtil.FileName.COMMON, "AppStartCount", 0),
    AssetsPathConfig(String.class, KidsSpUtil.FileName.APP_VERSION, "AssetsPathConfig", ""),
    AssetsPathList(String.class, KidsSpUtil.FileName.APP_VERSION, "AssetsPathList_", ""),
    DefaultPageStatus(Boolean.class, KidsSpUtil.FileName.COMMON, "DefaultPageStatus", true),
    SamplingSwitch(Boolean.class, KidsSpUtil.FileName.COMMON, "SamplingSwitch", false),
    /**
     * getDefaultValue returns null for this entry.
     */
    DevelopKit(Object.class, KidsSpUtil.FileName.COMMON, "DevelopKit_", null),
    LowMemHideAd(Boolean.class, KidsSpUtil.FileName.COMMON, "LowMemHideAd", false),
    RewardMinAppStartTimes(Integer.class, KidsSpUtil.FileName.AD, "RewardMinAppStartTimes", 0),
    NESTED_PRODUCT_ID(String.class, KidsSpUtil.FileName.COMMON, "NESTED_PRODUCT_ID", ""),
    NeedLimitMemoryUsage(Integer.class, KidsSpUtil.FileName.COMMON, "NeedLimitMemoryUsage", 0),
    PhoneLevel(Integer.class, KidsSpUtil.FileName.COMMON, "PhoneLevel", 0),
    RatePopupShown(Boolean.class, KidsSpUtil.FileName.GOOGLE, "RatePopupShown", false),
    TestDebug(Boolean.class, KidsSpUtil.FileName.COMMON, "TestDebug", false),
    SyncBundle(String.class, KidsSpUtil.FileName.COMMON, "SyncBundle", ""),
    LastPushTitle(String.class, KidsSpUtil.FileName.COMMON, "LastPushTitle", ""),
    LastPushContent(String.class, KidsSpUtil.FileName.COMMON, "LastPushContent", ""),
    AreaDomainData(String.class, KidsSpUtil.FileName.NETWORK, "AreaDomainData", ""),
    closeDrawAnim(Boolean.class, KidsSpUtil.FileName.COMMON, "closeDrawAnim", false),
    ;

    /**
     * Typed as SpKeyBean<?> because each constant has its own value type, so getDefaultValue
     * returns Object.
     */
    private final SpKeyBean<?> spKeyBean;

    <T> SpKey(Class<T> clazz, String fileName, String key, T defaultValue) {
        this.spKeyBean = new SpKeyBean<>(clazz, fileName, key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return spKeyBean.getFileName();
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
