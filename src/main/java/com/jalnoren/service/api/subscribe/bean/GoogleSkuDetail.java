/*
 * Plain data holder for one product of the older SkuDetails kind, with a getter and setter per
 * field and no logic of its own; @Keep keeps the class and its members through code shrinking.
 * Every field is a String and starts null.
 */
package com.jalnoren.service.api.subscribe.bean;

import androidx.annotation.Keep;

/**
 * A Google Play product of the older SkuDetails kind.
 */
@Keep
public class GoogleSkuDetail {
    private String sku;
    private String description;
    /**
     * Prices and the currency are text, so any comparison or sum needs parsing first;
     * originalPrice and price are set separately and nothing here relates them.
     */
    private String originalPrice;
    private String price;
    private String title;
    private String name;
    private String priceCurrencyCode;
    private String type;
    /**
     * Kept as the text it was given; no format is checked.
     */
    private String subscribePeriod;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubscribePeriod() {
        return subscribePeriod;
    }

    public void setSubscribePeriod(String subscribePeriod) {
        this.subscribePeriod = subscribePeriod;
    }
}
