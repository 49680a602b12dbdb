/*
 * Declares typed preference keys for cached directory paths and a token string, each with an
 * empty-string default and all stored in one file. Each constant wraps an SpKeyBean;
 * getDefaultValue and getKey delegate to it, while getFileName returns a literal.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

/**
 * @describe Cache SP Key 管理
 */
public enum SpKeyCache implements ISpKey {

    //-------------------------------Cache-------------------------------------//

    CacheFileDir(String.class, "FileDir", ""),

    CacheCacheDir(String.class, "CacheDir", ""),

    CacheExternalStorageDirectory(String.class, "ExternalStorageDirectory", ""),

    CacheEnvironmentDataDirectory(String.class, "EnvironmentDataDirectory", ""),

    CacheEnvironmentDownloadCacheDirectory(String.class, "EnvironmentDownloadCacheDirectory", ""),

    CacheAliToken(String.class, "CacheAliToken", ""),

    //-------------------------------Cache-------------------------------------//
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyCache(Class<T> clazz, String key, T defaultValue) {
        // The generic constructor ties the default's type to clazz, so a default of another type
        // fails to compile.
        this.spKeyBean = new SpKeyBean<>(clazz, getFileName(), key, defaultValue);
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
