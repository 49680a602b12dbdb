/*
 * Contract the billing plugin implements: product and SKU detail lookups, purchase lists and
 * checks, connection control, starting payments, and opening the subscription management screen.
 * It extends both the base provider and the home-page-show provider. An implementation therefore
 * also receives init, release, permission-agreed init and home-page visibility calls.
 */
package com.jalnoren.service.api.pay;

import androidx.annotation.Nullable;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.arouter.interfaces.IARouteHomePageShow;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;

import java.util.List;
import java.util.Map;

public interface IGooglePay extends IARouteBaseProvider,IARouteHomePageShow {

    Map<String, GoogleProductBean> getAllProductMap();

    List<GooglePurchaseBean> getAllPurchaseList();

    Map<String, GoogleSkuDetail> getAllSkuDetailMap();

    List<GoogleProductBean> getAppProductList();

    @Nullable
    GoogleSubscribeOfferBean getMaxFirstOfferBean();

    List<String> getProductIDList();

    List<GoogleProductBean> getProductList();

    GooglePurchaseBean getPurchase(boolean realTime);

    List<GooglePurchaseBean> getPurchaseList();

    List<GoogleSkuDetail> getSkuDetailList();

    boolean isConnect();

    boolean isOrderEffective();

    boolean isPurchase();

    /**
     * Takes the feature key as a String; the facade always supplies the same fixed literal.
     */
    boolean isSupport(String productDetails);

    void startConnect();

    void startPay(String skuID, String tag, boolean isVipDialog, @Nullable ModuleCallBack<Boolean> success);

    void startPayAuto(String skuID, String tag, @Nullable ModuleCallBack<Boolean> success);

    void startQueryProduct();

    void startQueryPurchaseState(boolean autoConnect);

    void stopConnect();


    void toGoogleSubscribeManage();
}
