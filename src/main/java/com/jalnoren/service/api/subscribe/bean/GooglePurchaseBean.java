/*
 * Plain data holder for one Google Play order, with a getter and setter per field, kept by @Keep
 * through code shrinking. Two helpers read it in a derived way: getProductID picks the first
 * product id and getCacheKey exposes the purchase token as the cache key. Nothing validates the
 * fields; unset strings and lists stay null and numbers stay 0 or false.
 */
package com.jalnoren.service.api.subscribe.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A Google Play order as the app keeps it (copied from a Purchase or a PurchaseHistoryRecord).
 */
@Keep
public class GooglePurchaseBean {
    private String orderId;
    private String packageName;
    private int quantity;
    /**
     * Stored as the raw int; nothing here maps it to named states.
     */
    private int purchaseState;
    private String purchaseToken;
    private String signature;
    private long purchaseTime;
    /**
     * An order may list several product ids; only the first is read by getProductID.
     */
    private List<String> products;
    private boolean autoRenewing;
    private String developerPayload;
    private String originalJson;

    /**
     * @return the first product of the order, or "" when it has none
     */
    public String getProductID() {
        // Null and empty lists give "" rather than null, so the result can be compared directly;
        // e.g. [a, b] gives a.
        if (products == null || products.isEmpty()) {
            return "";
        }
        return products.get(0);
    }

    /**
     * @return the key of this purchase in the order-bind cache: its purchase token
     */
    public String getCacheKey() {
        // Null when the token was never set, and two beans with the same token share one key.
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }
}
