/*
 * Holds a product id, an offer token and a product-detail flag. The constructor sets all three
 * together, and setters can change each one afterwards.
 */
package com.jalnoren.service.api.subscribe.bean;

import androidx.annotation.Keep;

@Keep
public class GooglePayInfo {

    private boolean isSkuDetail;//是否为商品详情类型
    private String productID;//产品id
    private String offerToken;//优惠 token

    /**
     * Argument order is productID, offerToken, isSkuDetail, which differs from the field order, so
     * callers must not pass them positionally by field order.
     */
    public GooglePayInfo(String productID, String offerToken, boolean isSkuDetail) {
        this.productID = productID;
        this.offerToken = offerToken;
        this.isSkuDetail = isSkuDetail;
    }

    public String getOfferToken() {
        return offerToken;
    }

    public String getProductID() {
        return productID;
    }

    public boolean isSkuDetail() {
        return isSkuDetail;
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setSkuDetail(boolean skuDetail) {
        isSkuDetail = skuDetail;
    }
}
