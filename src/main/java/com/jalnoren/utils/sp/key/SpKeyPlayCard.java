/*
 * Declares the keys kept in the KidsSP_PlayCard file. The constructor wraps each constant's type,
 * key and default in an SpKeyBean. getFileName supplies the fixed file name both to that bean and
 * to callers.
 */
package com.jalnoren.utils.sp.key;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.SpKeyBean;

/**
 * 打卡活动相关的存储键，保存在 KidsSP_PlayCard 文件中。<br/>
 */
public enum SpKeyPlayCard implements ISpKey {
    Award(Boolean.class, "Award", false),
    ActivityData(Object.class, "ActivityData", null),
    ActivityLocalData(Object.class, "ActivityLocalData", null),
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyPlayCard(Class<T> valueType, String key, T defaultValue) {
        spKeyBean = new SpKeyBean<>(valueType, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_PlayCard";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
