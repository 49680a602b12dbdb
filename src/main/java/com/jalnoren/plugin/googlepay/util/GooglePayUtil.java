/*
 * Static converters from Play Billing objects to the app's own beans: ProductDetails to
 * GoogleProductBean, SkuDetails to GoogleSkuDetail, and both Purchase and PurchaseHistoryRecord to
 * GooglePurchaseBean. Each copies fields one by one. Only the product builder filters data and can
 * return null, and only the SKU builder parses raw JSON.
 */
package com.jalnoren.plugin.googlepay.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.service.api.subscribe.bean.GooglePricingPhasesBean;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类
 */
public class GooglePayUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private GooglePayUtil() {
    }

    /**
     * 构建商品详情
     *
     * @param productDetails 商品详情
     * @return 商品信息
     */
    public static @Nullable
    GoogleProductBean buildProductBean(ProductDetails productDetails) {
        // Plain fields are copied first, but the whole bean is dropped if no usable offer is found
        // below.
        GoogleProductBean productBean = new GoogleProductBean();
        productBean.setId(productDetails.getProductId());
        productBean.setType(productDetails.getProductType());
        productBean.setName(productDetails.getName());
        productBean.setDescription(productDetails.getDescription());
        productBean.setTitle(productDetails.getTitle());

        List<GoogleSubscribeOfferBean> subscribeOfferBeanList = new ArrayList<>();
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList =
                productDetails.getSubscriptionOfferDetails();
        // Null for products without subscription offers; that case leaves the offer list empty and
        // ends in the null return below.
        if (subscriptionOfferDetailsList != null) {
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails :
                    subscriptionOfferDetailsList) {
                GoogleSubscribeOfferBean googleSubscribeOfferBean = new GoogleSubscribeOfferBean();
                googleSubscribeOfferBean.setToken(subscriptionOfferDetails.getOfferToken());
                googleSubscribeOfferBean.setTagList(subscriptionOfferDetails.getOfferTags());

                List<GooglePricingPhasesBean> pricingPhasesBeanList = new ArrayList<>();
                List<ProductDetails.PricingPhase> pricingPhaseList =
                        subscriptionOfferDetails.getPricingPhases().getPricingPhaseList();
                // Each phase is copied field by field; priceAmountMicros is in millionths of the
                // currency unit, so 4990000 means 4.99.
                for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                    GooglePricingPhasesBean pricingPhasesBean = new GooglePricingPhasesBean();
                    pricingPhasesBean.setBillingCycleCount(pricingPhase.getBillingCycleCount());
                    pricingPhasesBean.setBillingPeriod(pricingPhase.getBillingPeriod());
                    pricingPhasesBean.setFormattedPrice(pricingPhase.getFormattedPrice());
                    pricingPhasesBean.setPriceAmountMicros(pricingPhase.getPriceAmountMicros());
                    pricingPhasesBean.setPriceCurrencyCode(pricingPhase.getPriceCurrencyCode());
                    pricingPhasesBean.setRecurrenceMode(pricingPhase.getRecurrenceMode());

                    pricingPhasesBeanList.add(pricingPhasesBean);
                }
                // An offer with no pricing phases is skipped, so the kept list can be shorter than
                // the library's, in the same order.
                if (!pricingPhasesBeanList.isEmpty()) {
                    googleSubscribeOfferBean.setPricingPhasesList(pricingPhasesBeanList);
                    subscribeOfferBeanList.add(googleSubscribeOfferBean);
                }
            }
        }

        // Example: two offers, one without phases, give a one-item list. With zero usable offers
        // the id and toString go to AioSubscribePoint.productError and null is returned, so
        // callers must check for null.
        if (!subscribeOfferBeanList.isEmpty()) {
            productBean.setOfferList(subscribeOfferBeanList);
        } else {
            AioSubscribePoint.productError(productDetails.getProductId(), productDetails.toString());
            return null;
        }
        return productBean;
    }

    /**
     * 构建订单信息
     *
     * @param purchase 订单
     * @return 订单信息
     */
    public static GooglePurchaseBean buildPurchaseBean(Purchase purchase) {
        // Copies the Purchase fields one to one; products holds the product ids covered by this
        // purchase.
        GooglePurchaseBean googlePurchaseBean = new GooglePurchaseBean();
        googlePurchaseBean.setOrderId(purchase.getOrderId());
        googlePurchaseBean.setPackageName(purchase.getPackageName());
        googlePurchaseBean.setQuantity(purchase.getQuantity());
        googlePurchaseBean.setPurchaseState(purchase.getPurchaseState());
        googlePurchaseBean.setPurchaseToken(purchase.getPurchaseToken());
        googlePurchaseBean.setSignature(purchase.getSignature());
        googlePurchaseBean.setPurchaseTime(purchase.getPurchaseTime());
        googlePurchaseBean.setProducts(purchase.getProducts());
        googlePurchaseBean.setAutoRenewing(purchase.isAutoRenewing());
        googlePurchaseBean.setDeveloperPayload(purchase.getDeveloperPayload());
        googlePurchaseBean.setOriginalJson(purchase.getOriginalJson());
        return googlePurchaseBean;
    }

    /**
     * 构建商品信息
     *
     * @param skuDetails 商品详情
     * @return 商品信息
     */
    public static GoogleSkuDetail buildSkuDetail(SkuDetails skuDetails) {
        // Plain fields are copied directly; the display name comes from the raw JSON below.
        GoogleSkuDetail googleSkuDetail = new GoogleSkuDetail();
        googleSkuDetail.setSku(skuDetails.getSku());
        googleSkuDetail.setDescription(skuDetails.getDescription());
        googleSkuDetail.setOriginalPrice(skuDetails.getOriginalPrice());
        googleSkuDetail.setPrice(skuDetails.getPrice());
        googleSkuDetail.setTitle(skuDetails.getTitle());
        googleSkuDetail.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
        googleSkuDetail.setType(skuDetails.getType());
        googleSkuDetail.setSubscribePeriod(skuDetails.getSubscriptionPeriod());

        try {
            // optString yields an empty string for a missing key, so an absent or empty name both
            // fall back to the title.
            JSONObject jsonObject = new JSONObject(skuDetails.getOriginalJson());
            String name = jsonObject.optString("name");
            if (TextUtils.isEmpty(name)) {
                googleSkuDetail.setName(skuDetails.getTitle());
            } else {
                googleSkuDetail.setName(name);
            }
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked, so the conversion fails as a whole and no
            // partial bean is returned.
            throw new RuntimeException(e);
        }
        return googleSkuDetail;
    }

    /**
     * 构建订单信息
     *
     * @param purchase 购买记录
     * @return 订单信息
     */
    public static GooglePurchaseBean buildPurchaseBean(PurchaseHistoryRecord purchase) {
        // Only the fields below are set; order id, package name, purchase state and auto-renew
        // keep whatever defaults GooglePurchaseBean gives them.
        GooglePurchaseBean googlePurchaseBean = new GooglePurchaseBean();
        googlePurchaseBean.setQuantity(purchase.getQuantity());
        googlePurchaseBean.setPurchaseToken(purchase.getPurchaseToken());
        googlePurchaseBean.setSignature(purchase.getSignature());
        googlePurchaseBean.setPurchaseTime(purchase.getPurchaseTime());
        googlePurchaseBean.setProducts(purchase.getProducts());
        googlePurchaseBean.setDeveloperPayload(purchase.getDeveloperPayload());
        googlePurchaseBean.setOriginalJson(purchase.getOriginalJson());
        return googlePurchaseBean;
    }
}
