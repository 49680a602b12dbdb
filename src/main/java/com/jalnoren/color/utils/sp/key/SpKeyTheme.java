/*
 * Declares typed preference keys for theme data: path, MD5, version and last updated theme id. The
 * file name is chosen by a debug check instead of being fixed, while the key and default come from
 * the SpKeyBean each constant builds.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

/**
 * @describe Theme主题 SP 管理
 */
public enum SpKeyTheme implements ISpKey {

    //-------------------------------Theme-------------------------------------//
    ThemeDataPath(String.class, "ThemeDataPath", ""),
    ThemeDataMD5(String.class, "ThemeDataMD5", ""),
    ThemeDataVersion(Integer.class, "ThemeDataVersion", 1000),
    LastUpdateThemeId(String.class, "LastUpdateThemeId", ""),
    //-------------------------------Theme-------------------------------------//
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyTheme(Class<T> clazz, String key, T defaultValue) {
        this.spKeyBean = new SpKeyBean<>(clazz, getFileName(), key, defaultValue);
    }

    public static String getThemeSpFileName() {
        return KidsAppUtil.isDomainDebug() ? "KidsSP_ThemeData" : "KidsSP_ThemeDataRes";
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        // The bean receives the file name once, when the enum initializes, while this method
        // repeats the debug check on every call.
        return getThemeSpFileName();
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
