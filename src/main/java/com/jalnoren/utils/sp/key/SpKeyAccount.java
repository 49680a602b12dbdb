/*
 * Defines the preference keys kept in the KidsSP_Account file. Each constant pairs a value type, a
 * key string and a default, and the constructor wraps them in an SpKeyBean. getDefaultValue and
 * getKey delegate to that bean. getFileName returns a fixed literal, so the constructor can call
 * it before spKeyBean is assigned.
 */
package com.jalnoren.utils.sp.key;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.SpKeyBean;

/**
 * 账户相关的存储键，保存在 KidsSP_Account 文件中。<br/>
 */
public enum SpKeyAccount implements ISpKey {
    /**
     * With Object.class and a null default, T is inferred as Object, so this key places no type
     * bound on its default.
     */
    AreaDomain(Object.class, "AreaDomain", null),
    Domain(String.class, "Domain", ""),
    UserBean(String.class,"UserBean",null),

    // 记录登录时的时间戳
    LoginTimestamp(Long.class,"LoginTimestamp",0L),
    // 记录最近登录的邮箱
    LoginEmailLast(String.class,"LoginEmailLast",""),

    // 订单绑定缓存时的结果
    OrderBindCacheResult(Boolean.class, "OrderBindCacheResult", false),
    // 订单绑定缓存的账号ID
    OrderBindCacheAccountID(Integer.class, "OrderBindCacheAccountID", 0),
    // 订单绑定缓存的Key
    OrderBindCacheKey(String.class, "OrderBindCacheKey", ""),
    // 缓存的商品列表
    GoodsList(Object.class, "GoodsList", null),
    OrderRepair(Boolean.class,"OrderRepair",false),
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyAccount(Class<T> valueType, String key, T defaultValue) {
        spKeyBean = new SpKeyBean<>(valueType, getFileName(), key, defaultValue);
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
