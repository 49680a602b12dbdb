/*
 * Singleton that receives the result of querying owned purchases. It marks the purchase query task
 * finished, logs the outcome and each purchase's raw JSON, then passes the result to
 * GooglePayManager.handlePurchase with false, which sets it apart from the live update path that
 * passes true.
 */
package com.jalnoren.plugin.googlepay.callback;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.jalnoren.plugin.googlepay.core.GooglePayManager;
import com.jalnoren.plugin.googlepay.core.task.queryPurchase.GoogleTaskQueryPurchase;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.util.List;

public class CustomPurchaseResponseListener implements PurchasesResponseListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CustomPurchaseResponseListener INSTANCE;

    public static CustomPurchaseResponseListener getInstance() {
        if (INSTANCE == null) {
            synchronized (CustomPurchaseResponseListener.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CustomPurchaseResponseListener();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        // 设置查询完成
        GoogleTaskQueryPurchase.getInstance().setQueryFinish();
        // The response code only changes the log level; the list and BillingResult are forwarded
        // either way.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "查询订阅成功:" + KidsGsonUtil.toJsonInLog(list));
        } else {
            KidsLogUtil.e(KidsLogTag.Google_Billing, "查询订阅失败:" + billingResult);
        }
        for (Purchase purchase : list) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "订单票据：" + purchase.getOriginalJson());
        }
        GooglePayManager.getInstance().handlePurchase(billingResult, list, false);
    }
}
