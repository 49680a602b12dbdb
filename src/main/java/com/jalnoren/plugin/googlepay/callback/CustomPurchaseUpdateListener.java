/*
 * Singleton listener for purchase updates from the billing flow. An OK result goes to
 * GooglePayManager.handlePurchase with true, and a user cancel is posted as a notified Fail
 * GooglePayPurchaseResultEvent, the kind of event PluginGooglePay.pay waits for. Separately, the
 * outcome for the first purchase in the list is reported to AioSubscribePoint.
 */
package com.jalnoren.plugin.googlepay.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.plugin.googlepay.core.GooglePayManager;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;

import java.util.List;

public class CustomPurchaseUpdateListener implements PurchasesUpdatedListener {

    private static volatile CustomPurchaseUpdateListener INSTANCE;

    public static CustomPurchaseUpdateListener getInstance() {
        if (INSTANCE == null) {
            synchronized (CustomPurchaseUpdateListener.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CustomPurchaseUpdateListener();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        KidsLogUtil.d(KidsLogTag.Google_Billing, "[PurchaseUpdate]订阅更新:" + billingResult);
        // Response codes other than OK and USER_CANCELED skip both branches, so no result event is
        // posted here for them.
        boolean succOp = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        boolean cancel = billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED;
        if (succOp) {
            GooglePayManager.getInstance().handlePurchase(billingResult, list, true);
        } else if (cancel) {
            GooglePayPurchaseResultEvent google = new GooglePayPurchaseResultEvent(GooglePayPurchaseResultEvent.Action.Fail);
            // The notify flag is needed because PluginGooglePay.pay ignores result events without
            // it.
            google.setNotify(true);
            KidsRxBus.post(google);
        }
        // Analytics runs for every response code, but only when the list holds a purchase. Any
        // exception is caught and printed so it does not leave the billing callback.
        try {
            Purchase purchase = null;
            if (list != null && !list.isEmpty()) {
                // 获取的第一个内购商品
                purchase = list.get(0);
            }
            if (purchase != null) {
                // Success is reported only when the response is OK and the purchase state is
                // PURCHASED. An OK purchase in any other state is reported as a failure, with the
                // response code and result as the reason.
                if (succOp && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // 购买成功
                    AioSubscribePoint.payResult(purchase.getProducts().get(0), true, "");
                } else {
                    // 购买失败
                    AioSubscribePoint.payResult(purchase.getProducts().get(0), false, billingResult.getResponseCode() + "_" + billingResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
