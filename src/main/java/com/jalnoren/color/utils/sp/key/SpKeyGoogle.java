/*
 * Declares preference keys for billing data, one file in all, mostly typed Object for serialized
 * values, plus one Boolean purchase flag. Each constant wraps an SpKeyBean built in the
 * constructor, and getDefaultValue and getKey delegate to it.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

import java.util.ArrayList;

/**
 * @describe SpKey.类型为{@link Object}的类型，为序列化对象存入类型
 */
public enum SpKeyGoogle implements ISpKey {

    //-------------------------------Google-------------------------------------//

    GooglePayProductList(Object.class, "PayProductList", new ArrayList<>()),

    /**
     * With clazz set to Object.class, T is inferred as Object, so any default compiles; one
     * ArrayList is created for this constant when the enum initializes.
     */
    GooglePaySkuDetailList(Object.class, "PaySkuDetailList", new ArrayList<>()),

    /**
     * A null default applies here and to the purchase and pay info keys below, so callers get no
     * fallback object.
     */
    GooglePayProductMap(Object.class, "PayProductMap", null),

    GooglePaySkuDetailMap(Object.class, "PaySkuDetailMap", null),

    /**
     * 购买的商品信息
     */
    GooglePayPurchase(Object.class, "PayPurchase", null),

    /**
     * 购买的商品信息集合
     */
    GooglePayPurchaseList(Object.class, "PayPurchaseList", null),

    /**
     * 购买历史商品信息集合
     */
    GooglePayPurchaseHistoryList(Object.class, "PayPurchaseHistoryList", null),

    GooglePurchaseState(Boolean.class, "PurchaseState", false),

    GooglePayInfo(Object.class, "PayInfo", null),

    //-------------------------------Google-------------------------------------//
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyGoogle(Class<T> clazz, String key, T defaultValue) {
        this.spKeyBean = new SpKeyBean<>(clazz, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_Google";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
