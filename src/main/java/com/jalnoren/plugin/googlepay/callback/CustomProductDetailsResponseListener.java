/*
 * Lazily created singleton that receives Play Billing product detail results, clears the product
 * query task's busy flag, and reports the outcome as a GooglePayProductEvent on the RxBus. On
 * success the details are saved to GoogleProductManager before the success event is posted, so
 * subscribers find the cache already filled. A FEATURE_NOT_SUPPORTED response goes to an
 * externally set runnable when one has been set, and is otherwise reported as a normal failure.
 */
package com.jalnoren.plugin.googlepay.callback;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.jalnoren.plugin.googlepay.core.GoogleProductManager;
import com.jalnoren.plugin.googlepay.core.task.queryproduct.GoogleTaskQueryProduct;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayProductEvent;

import java.util.List;

/**
 * 商品详情回调
 */
public class CustomProductDetailsResponseListener implements ProductDetailsResponseListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile CustomProductDetailsResponseListener INSTANCE;

    /**
     * Optional handler for FEATURE_NOT_SUPPORTED; while it is null, that code is reported as an
     * ordinary query failure.
     */
    private Runnable unSupportRunnable;

    public static CustomProductDetailsResponseListener getInstance() {
        if (INSTANCE == null) {
            synchronized (CustomProductDetailsResponseListener.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CustomProductDetailsResponseListener();
                }
            }
        }
        return INSTANCE;
    }

    private CustomProductDetailsResponseListener() {
    }

    public void setUnSupportRunnable(Runnable unSupportRunnable) {
        this.unSupportRunnable = unSupportRunnable;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
        // The flag is cleared before any branch, so every response code ends the querying state.
        GoogleTaskQueryProduct.getInstance().setQuerying(false);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "商品查询成功");
            // 商品查询成功，保存商品列表数据到缓存，并立即组装生成App需要的数据
            GoogleProductManager.getInstance().saveProductDetail(list);
            // 通知商品查询成功
            KidsRxBus.post(new GooglePayProductEvent(GooglePayProductEvent.Action.QuerySuccess));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
                && unSupportRunnable != null) {
            // 功能不支持，交给外部设置的处理
            unSupportRunnable.run();
        } else {
            KidsLogUtil.e(KidsLogTag.Google_Billing, "商品查询失败:" + billingResult);
            KidsRxBus.post(new GooglePayProductEvent(GooglePayProductEvent.Action.QueryFail));
        }
    }
}
