/*
 * Starts a purchase through the SKU billing path using GoogleProductManager's SkuDetails cache; on
 * a hit the result of payOld is returned, and offerToken is ignored.
 */
package com.jalnoren.plugin.googlepay.core.task.pay;

import com.android.billingclient.api.SkuDetails;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.plugin.googlepay.core.GoogleProductManager;
import com.jalnoren.plugin.googlepay.core.GoogleSDKManager;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

class OldBillingPayTask implements IGoogleTaskPay {

    @Override
    public boolean startPay(String productId, String offerToken) {
        SkuDetails skuDetails = GoogleProductManager.getInstance().getAppSkuDetailMap().get(productId);
        // On a miss it calls GoogleSDKManager.pay(productId, true) and reports false, because no
        // purchase was started here.
        if (skuDetails == null) {
            AioSubscribePoint.payTrackAdd("无商品详情");
            KidsLogUtil.e(KidsLogTag.Google_Billing, "未找到商品信息，请求商品信息");
            // 未找到商品详情，重新请求商品数据
            GoogleSDKManager.getInstance().pay(productId, true);
            return false;
        }

        return GoogleSDKManager.getInstance().payOld(skuDetails);
    }
}
