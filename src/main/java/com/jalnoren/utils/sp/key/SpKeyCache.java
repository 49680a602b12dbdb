/*
 * Lists the preference keys kept in the KidsSP_Cache file, using the same pattern as the other key
 * enums. The constructor bundles type, file name, key string and default into an SpKeyBean. The
 * ISpKey getters then read from that bean, except the file name, which is a constant literal that
 * is safe to call during construction.
 */
package com.jalnoren.utils.sp.key;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.SpKeyBean;

/**
 * 缓存相关的存储键，保存在 KidsSP_Cache 文件中。<br/>
 */
public enum SpKeyCache implements ISpKey {
    /**
     * The key string is the second argument, not the constant name, so here "FileDir" is what
     * reaches SpKeyBean. Renaming a constant therefore leaves the key it passes untouched, while
     * editing the string changes it.
     */
    CacheFileDir(String.class, "FileDir", ""),

    CacheExternalStorageDirectory(String.class, "ExternalStorageDirectory", ""),
    CacheEnvironmentDataDirectory(String.class, "EnvironmentDataDirectory", ""),
    CacheEnvironmentDownloadCacheDirectory(String.class, "EnvironmentDownloadCacheDirectory", ""),

    // 循环显示次数
    LOOP_SHOW_COUNT_SINGLE_THEME(Object.class, "LoopShowCountSingleTheme", null),
    LOOP_SHOW_COUNT_NEW_LIVE(Object.class, "LoopShowCountNewLive", null),
    MAIN_AGE_POP_SHOWN(Boolean.class, "MainAgePopShown", false),

    // 限免宝箱
    LIMIT_FREE_BOX_OPEN(Boolean.class, "LimitFreeBoxOpen", false),

    // 首页设置年龄
    MAIN_AGE_SET_CLICKED(Boolean.class, "MainAgeSetClicked", false),
    PackagePagClicked(Boolean.class,"PackagePagClicked", false),

    NewLiveClicked(Boolean.class,"NewLiveClicked", false),

    HomeRecentPackageRecordAdded(Boolean.class,"HomeRecentPackageRecordAdded", false),
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyCache(Class<T> valueType, String key, T defaultValue) {
        spKeyBean = new SpKeyBean<>(valueType, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_Cache";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
