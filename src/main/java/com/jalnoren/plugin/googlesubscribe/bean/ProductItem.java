/*
 * Wraps one subscription product row, backed by either a GoogleProductBean or a GoogleSkuDetail,
 * or marks a loading placeholder when built with no argument. getPeriod and getProductID read the
 * product bean first, fall back to the SKU detail, and return an empty string when neither is set.
 * isMonth and isYear test that period text.
 */
package com.jalnoren.plugin.googlesubscribe.bean;

import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;

/**
 * description：产品数据
 */
public class ProductItem {

    /**
     * True only after the no-argument constructor or setLoading(true); the other constructors
     * leave it false.
     */
    private boolean isLoading;
    private GoogleProductBean productBean;
    private GoogleSkuDetail skuDetail;

    public ProductItem() {
        isLoading = true;
    }

    public ProductItem(GoogleProductBean productBean) {
        this.productBean = productBean;
    }

    public ProductItem(GoogleSkuDetail skuDetail) {
        this.skuDetail = skuDetail;
    }

    public GoogleProductBean getProductBean() {
        return productBean;
    }

    public GoogleSkuDetail getSkuDetail() {
        return skuDetail;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * When both sources are set, the product bean wins and the SKU detail is ignored.
     */
    public String getPeriod() {
        try {
            if (productBean != null) {
                // Any exception thrown along this getter chain is caught below, and the method
                // then returns an empty string.
                return productBean.getFirstOfferBean().getFirstPricingPhasesBean().getBillingPeriod();
            }
            if (skuDetail != null) {
                return skuDetail.getSubscribePeriod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same precedence as getPeriod but has no catch, so an exception from either getter
     * propagates to the caller.
     */
    public String getProductID() {
        if (productBean != null) {
            return productBean.getId();
        }
        if (skuDetail != null) {
            return skuDetail.getSku();
        }
        return "";
    }

    public boolean isMonth() {
        try {
            // The catch also turns a null period into false. A period such as "P1M" matches here,
            // while "P1Y" does not.
            return getPeriod().contains("1M");
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isYear() {
        try {
            // "P1Y" matches here. An empty period matches neither this check nor isMonth.
            return getPeriod().contains("1Y");
        } catch (Exception e) {
            return false;
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setProductBean(GoogleProductBean productBean) {
        this.productBean = productBean;
    }

    public void setSkuDetail(GoogleSkuDetail skuDetail) {
        this.skuDetail = skuDetail;
    }

}
