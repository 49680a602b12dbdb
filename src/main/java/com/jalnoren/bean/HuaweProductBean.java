package com.jalnoren.bean;

/**
 * A subscription product as the Huawei store describes it.
 */
public class HuaweProductBean {
    public String productId;
    public String productName;
    /**
     * The store's price text, kept as given. Read it together with currency; it is not parsed
     * here.
     */
    public String price;
    public String currency;
}
