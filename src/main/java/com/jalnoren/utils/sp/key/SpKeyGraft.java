/*
 * Declares the keys kept in the KidsSP_GraftSDK file. Each constant stores its type, key string
 * and default in an SpKeyBean, whose getters back getDefaultValue and getKey.
 */
package com.jalnoren.utils.sp.key;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.SpKeyBean;

/**
 * Graft 相关的存储键，保存在 KidsSP_GraftSDK 文件中。<br/>
 */
public enum SpKeyGraft implements ISpKey {
    GraftPath(String.class,"GraftPath",""),
    GraftMD5(String.class,"GraftMD5",""),
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyGraft(Class<T> valueType, String key, T defaultValue) {
        spKeyBean = new SpKeyBean<>(valueType, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_GraftSDK";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
