/*
 * Declares typed preference keys for account data, all in one file. Each constant builds an
 * SpKeyBean from its value class, file name, key and default, and the ISpKey getters delegate to
 * it, except the file name, which is a literal.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

/**
 * @describe Account SP Key 管理
 */
public enum SpKeyAccount implements ISpKey {

    //-------------------------------Account-------------------------------------//
    RandomUserInfo(Boolean.class, "user_random_info", false),
    UserNickname(String.class, "user_nickname", ""),
    UserAvatar(Integer.class, "user_avatar", 1001),
    //-------------------------------Account-------------------------------------//
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyAccount(Class<T> clazz, String key, T defaultValue) {
        // getFileName reads no instance field, so it can run here before spKeyBean is assigned.
        this.spKeyBean = new SpKeyBean<>(clazz, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_Account";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
