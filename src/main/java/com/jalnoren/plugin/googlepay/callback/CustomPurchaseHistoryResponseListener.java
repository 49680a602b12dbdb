/*
 * Singleton that receives purchase-history results, converts each record into a
 * GooglePurchaseBean, stores the list in shared preferences under the history key and posts a
 * GooglePayPurchaseHistoryListEvent. PluginGooglePay.getAllPurchaseList reads that stored list
 * back.
 */
package com.jalnoren.plugin.googlepay.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.jalnoren.plugin.googlepay.util.GooglePayUtil;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseHistoryListEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGoogle;

import java.util.ArrayList;
import java.util.List;

public class CustomPurchaseHistoryResponseListener implements PurchaseHistoryResponseListener {

    /**
     * volatile makes the double-checked locking in getInstance safe to publish.
     */
    private static volatile CustomPurchaseHistoryResponseListener INSTANCE;

    public static CustomPurchaseHistoryResponseListener getInstance() {
        if (INSTANCE == null) {
            synchronized (CustomPurchaseHistoryResponseListener.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CustomPurchaseHistoryResponseListener();
                }
            }
        }
        return INSTANCE;
    }

    private CustomPurchaseHistoryResponseListener() {
    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
        // On success a null record list is treated as empty, so an empty list is still saved and
        // posted with the success flag, replacing any earlier cached history.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "查询订阅历史成功：" + (list == null ? "无" : list.size() + "个"));
            List<GooglePurchaseBean> purchaseBeanList = new ArrayList<>();
            // 解析购买记录
            if (list != null) {
                for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                    GooglePurchaseBean purchaseBean = GooglePayUtil.buildPurchaseBean(purchaseHistoryRecord);
                    purchaseBeanList.add(purchaseBean);
                }
            }
            KidsLogUtil.d(KidsLogTag.Google_Billing, "查询订阅历史成功：" + KidsGsonUtil.toJsonInLog(purchaseBeanList));
            // 保存缓存到sp中
            KidsSpUtil.set(SpKeyGoogle.GooglePayPurchaseHistoryList, purchaseBeanList);
            // 通知查询结果回调
            KidsRxBus.post(new GooglePayPurchaseHistoryListEvent(true, purchaseBeanList));
        } else {
            // On failure the stored history is left as it was, and the event carries false with a
            // null list, so subscribers must check the flag before reading the list.
            KidsLogUtil.d(KidsLogTag.Google_Billing, "查询订阅历史失败：" + billingResult);
            KidsRxBus.post(new GooglePayPurchaseHistoryListEvent(false, null));
        }
    }
}
