/*
 * Singleton that handles product details from the older SkuDetails query API and follows the same
 * steps as the product-details listener. It clears the query task's busy flag, then either caches
 * the results through GoogleProductManager.saveSkuDetail and posts QuerySuccess, or posts
 * QueryFail. It has no separate branch for unsupported features.
 */
package com.jalnoren.plugin.googlepay.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalnoren.plugin.googlepay.core.GoogleProductManager;
import com.jalnoren.plugin.googlepay.core.task.queryproduct.GoogleTaskQueryProduct;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayProductEvent;

import java.util.List;

public class CustomSkuDetailsResponseListener implements SkuDetailsResponseListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile CustomSkuDetailsResponseListener INSTANCE;

    public static CustomSkuDetailsResponseListener getInstance() {
        if (INSTANCE == null) {
            synchronized (CustomSkuDetailsResponseListener.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CustomSkuDetailsResponseListener();
                }
            }
        }
        return INSTANCE;
    }

    private CustomSkuDetailsResponseListener() {
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
        // 设置查询完成
        GoogleTaskQueryProduct.getInstance().setQuerying(false);
        // A null list counts as a failure even when the response code is OK.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "【旧版Play】商品查询成功");
            // 商品查询成功，保存商品列表数据到缓存，并立即组装生成App需要的数据
            GoogleProductManager.getInstance().saveSkuDetail(list);
            // 通知商品查询成功
            KidsRxBus.post(new GooglePayProductEvent(GooglePayProductEvent.Action.QuerySuccess));
        } else {
            KidsLogUtil.e(KidsLogTag.Google_Billing, "【旧版Play】商品查询失败" + billingResult);
            KidsRxBus.post(new GooglePayProductEvent(GooglePayProductEvent.Action.QueryFail));
        }
    }
}
