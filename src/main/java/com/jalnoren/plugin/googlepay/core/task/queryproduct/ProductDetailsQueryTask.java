/*
 * Queries product details through GoogleSDKManager.queryProductNew with the shared
 * CustomProductDetailsResponseListener. If the ProductDetails cache already has entries, it
 * instead clears the querying flag, posts QuerySuccess and returns false. Before querying it gives
 * its fallback runnable to the listener through setUnSupportRunnable.
 */
package com.jalnoren.plugin.googlepay.core.task.queryproduct;

import com.android.billingclient.api.ProductDetails;
import com.jalnoren.plugin.googlepay.callback.CustomProductDetailsResponseListener;
import com.jalnoren.plugin.googlepay.core.GoogleProductManager;
import com.jalnoren.plugin.googlepay.core.GoogleSDKManager;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayProductEvent;

import java.util.List;
import java.util.Map;

class ProductDetailsQueryTask implements IGoogleTaskQueryProduct {

    private Runnable fallbackRunnable;

    public ProductDetailsQueryTask(Runnable fallbackRunnable) {
        this.fallbackRunnable = fallbackRunnable;
    }

    @Override
    public boolean startQueryProduct(List<String> productIdList) {
        Map<String, ProductDetails> appProductDetailMap =
                GoogleProductManager.getInstance().getAppProductDetailMap();
        // Any non-empty cache counts as success, even if some requested ids are missing from it.
        if (!appProductDetailMap.isEmpty()) {
            GoogleTaskQueryProduct.getInstance().setQuerying(false);
            KidsRxBus.post(new GooglePayProductEvent(GooglePayProductEvent.Action.QuerySuccess));
            return false;
        }
        // Set before the request goes out, so the listener already holds the runnable when a
        // response arrives.
        CustomProductDetailsResponseListener.getInstance().setUnSupportRunnable(fallbackRunnable);
        // 开始查询商品详情
        GoogleSDKManager.getInstance().queryProductNew(productIdList,
                CustomProductDetailsResponseListener.getInstance());
        return true;
    }
}
