/*
 * Starts a purchase through the product-details billing path, using GoogleProductManager's
 * ProductDetails cache. On a cache miss it calls GoogleSDKManager.pay(productId, false) and
 * reports true. On a hit it resolves an offer token when none was given and hands the details and
 * token to payNew.
 */
package com.jalnoren.plugin.googlepay.core.task.pay;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.plugin.googlepay.core.GoogleProductManager;
import com.jalnoren.plugin.googlepay.core.GoogleSDKManager;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.util.List;

class NewBillingPayTask implements IGoogleTaskPay {

    @Override
    public boolean startPay(String productId, String offerToken) {
        ProductDetails productDetails = GoogleProductManager.getInstance()
                .getAppProductDetailMap().get(productId);
        // Returns true although no purchase flow opens here; the old task returns false on the
        // same miss.
        if (productDetails == null) {
            AioSubscribePoint.payTrackAdd("无商品详情");
            KidsLogUtil.e(KidsLogTag.Google_Billing, "未找到商品信息，请求商品信息");
            // 未找到商品详情，重新请求商品数据
            GoogleSDKManager.getInstance().pay(productId, false);
            return true;
        }

        // 未传入offerToken时，使用该商品第一个优惠的token
        if (TextUtils.isEmpty(offerToken)) {
            List<GoogleProductBean> productList = GoogleProductManager.getInstance().getProductList();
            // The loop never breaks, so among beans with the same id the last one with a first
            // offer wins; with no match, offerToken stays empty when passed to payNew.
            for (GoogleProductBean googleProductBean : productList) {
                if (TextUtils.equals(productId, googleProductBean.getId())) {
                    GoogleSubscribeOfferBean googleSubscribeOfferBean = googleProductBean.getFirstOfferBean();
                    if (googleSubscribeOfferBean != null) {
                        offerToken = googleSubscribeOfferBean.getToken();
                    }
                }
            }
        }

        return GoogleSDKManager.getInstance().payNew(productDetails, offerToken);
    }
}
