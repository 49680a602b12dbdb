/*
 * Holds the preference keys for Google payment data in the KidsSP_Google file. Each constant's
 * type, key and default go into an SpKeyBean at construction, and the overridden getters delegate
 * to it. The exception is getFileName, a literal that the constructor already relies on.
 */
package com.jalnoren.utils.sp.key;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.SpKeyBean;

import java.util.ArrayList;

/**
 * Google 支付相关的存储键，保存在 KidsSP_Google 文件中。<br/>
 */
public enum SpKeyGoogle implements ISpKey {
    /**
     * new ArrayList<>() is evaluated once per constant when the enum class initializes, and that
     * single instance is what SpKeyBean receives as the default.
     */
    GooglePayProductList(Object.class, "PayProductList", new ArrayList<>()),
    GooglePaySkuDetailList(Object.class, "PaySkuDetailList", new ArrayList<>()),
    GooglePayProductMap(Object.class, "PayProductMap", null),
    GooglePaySkuDetailMap(Object.class, "PaySkuDetailMap", null),
    GooglePayPurchase(Object.class, "PayPurchase", null),
    GooglePayPurchaseList(Object.class, "PayPurchaseList", null),
    GooglePayPurchaseHistoryList(Object.class, "PayPurchaseHistoryList", null),
    GooglePurchaseState(Boolean.class, "PurchaseState", false),
    GooglePayInfo(Object.class, "PayInfo", null),
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyGoogle(Class<T> valueType, String key, T defaultValue) {
        spKeyBean = new SpKeyBean<>(valueType, getFileName(), key, defaultValue);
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
