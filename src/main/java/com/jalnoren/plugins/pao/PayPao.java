/*
 * Starts a Google Play purchase for a PurchaseDataBean and keeps that bean, so the same purchase
 * can be started again with a new retry type.
 */
package com.jalnoren.plugins.pao;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.bean.PurchaseDataBean;
import com.jalnoren.service.api.pay.GooglePayPao;

/**
 * 描述：支付外观类，未指定支付渠道时走 Google Play 支付
 */
public class PayPao {

    /**
     * The last bean passed to toPay; retryToPay sets the retry type on this same bean and sends it
     * back through toPay.
     */
    private static PurchaseDataBean lastData;

    public static void toPay(Activity activity, PurchaseDataBean data) {
        if (data == null) {
            return;
        }
        lastData = data;
        // The SKU wins when it is non-empty; otherwise the product id is sent.
        String sku = TextUtils.isEmpty(data.getSku()) ? data.getProductId() : data.getSku();
        GooglePayPao.startPay(sku, "", false, null);
    }

    /**
     * 以 retryType 重试上一次支付
     */
    public static void retryToPay(int retryType) {
        // There is nothing to retry before the first toPay call.
        if (lastData == null) {
            return;
        }
        lastData.setRetryType(retryType);
        toPay(null, lastData);
    }
}
