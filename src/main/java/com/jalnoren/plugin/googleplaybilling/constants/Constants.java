/*
 * Holds the subscription product ID used for billing and a separate test product ID.
 */
package com.jalnoren.plugin.googleplaybilling.constants;

public class Constants {
    /**
     * 订阅商品标识符，即在谷歌后台设置的商品ID
     */
    public static final String SUBS_SKU = "subs_vip";
    /**
     * 测试用ID
     */
    public static final String SUBS_SKU_TEST = "android.test.purchased";
}
