/*
 * Old-path product query. When the SkuDetails cache is non-empty it skips the request, clears the
 * querying flag and posts QuerySuccess; otherwise it sends queryProductOld with the shared
 * CustomSkuDetailsResponseListener.
 */
package com.jalnoren.plugin.googlepay.core.task.queryproduct;

import com.android.billingclient.api.SkuDetails;
import com.jalnoren.plugin.googlepay.callback.CustomSkuDetailsResponseListener;
import com.jalnoren.plugin.googlepay.core.GoogleProductManager;
import com.jalnoren.plugin.googlepay.core.GoogleSDKManager;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayProductEvent;

import java.util.List;
import java.util.Map;

class SkuDetailsQueryTask implements IGoogleTaskQueryProduct {

    @Override
    public boolean startQueryProduct(List<String> productIdList) {
        Map<String, SkuDetails> appSkuDetailMap =
                GoogleProductManager.getInstance().getAppSkuDetailMap();
        // The flag is cleared only on this branch; after a real query nothing here resets it.
        if (!appSkuDetailMap.isEmpty()) {
            GoogleTaskQueryProduct.getInstance().setQuerying(false);
            KidsRxBus.post(new GooglePayProductEvent(GooglePayProductEvent.Action.QuerySuccess));
            return false;
        }
        GoogleSDKManager.getInstance().queryProductOld(productIdList, CustomSkuDetailsResponseListener.getInstance());
        return true;
    }
}
