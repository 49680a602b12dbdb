/*
 * Routed provider that exposes Google Play billing to the rest of the app and to game payment
 * callers, delegating nearly all work to the GooglePayManager, GoogleSDKManager and
 * GoogleProductManager singletons. Lifecycle calls go through ARouteProviderBridge, connection
 * state through the SDK manager, cached product data through the product manager, and payments and
 * purchase queries through the pay manager. Purchase lists are read straight from shared
 * preferences. The game payment methods turn one-shot RxBus events into Observer callbacks: they
 * register on the bus before starting the billing call and unregister when the first relevant
 * event arrives.
 */
package com.jalnoren.plugin.googlepay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.plugin.googlepay.core.GooglePayManager;
import com.jalnoren.plugin.googlepay.core.GoogleProductManager;
import com.jalnoren.plugin.googlepay.core.GoogleSDKManager;
import com.jalnoren.bean.HuaweProductBean;
import com.jalnoren.plugins.interfaces.IGamePay;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.pay.IGooglePay;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsUIManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseListEvent;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGoogle;
import com.google.gson.reflect.TypeToken;

import app.arouter.lifecycle.ARouteProviderBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

/**
 * Google内购
 */
@Route(path = "/Plugin_GooglePay/GooglePay")
public class PluginGooglePay implements IGooglePay, IGamePay {


    /**
     * 初始化
     */
    @Override
    public void init(Context context) {
        // Bridge registration is split across three calls: init registers with a context,
        // permissionAgreeInit creates the provider, and release destroys it.
        ARouteProviderBridge.initProvider(this, context);
    }

    /**
     * 销毁
     */
    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    /**
     * 允许隐私协议弹窗
     */
    @Override
    public void permissionAgreeInit() {
        ARouteProviderBridge.createProvider(this);
    }

    /**
     * 初始化Google SDK
     */
    @Override
    public void startConnect() {
        // getInstance is called only to build the pay manager singleton before the SDK connection
        // is started.
        GooglePayManager.getInstance();
        GoogleSDKManager.getInstance().startConnect(false);
    }

    /**
     * 首页展示回调
     */
    @Override
    public void onHomePageShow(boolean isPlayShow) {
        // Nothing happens when isPlayShow is false.
        if (isPlayShow) {
            // 注册应用内消息模块
            GoogleSDKManager.getInstance().registerInAppMessaging();
            // 非vip商品查询
            if (!AccountPao.isVip()) {
                // The product query for non-VIP users is queued as a UI task, and that task moves
                // the query onto a background thread tagged Pay#homeShow, so the query itself
                // never runs on the UI thread.
                KidsUIManager.addUiTask(() -> KidsThreadUtil.executeMore(() -> {
                    GooglePayManager.getInstance().startQueryProduct();
                }, "Pay#homeShow"));
            }
        }
    }

    /**
     * GoogleSDK是否已初始化完成
     */
    @Override
    public boolean isConnect() {
        return GoogleSDKManager.getInstance().isConnected();
    }

    /**
     * 检测指定功能是否支持
     */
    @Override
    public boolean isSupport(String featureType) {
        return GoogleSDKManager.getInstance().isSupport(featureType);
    }

    /**
     * 关闭GoogleSDK，销毁相关资源
     */
    @Override
    public void stopConnect() {
        GoogleSDKManager.getInstance().stopConnect();
    }

    /**
     * 获取所有商品详情缓存Map
     */
    @Override
    public Map<String, GoogleProductBean> getAllProductMap() {
        return GoogleProductManager.getInstance().getAllProductMap();
    }

    /**
     * 获取所有旧版商品详情缓存Map
     */
    @Override
    public Map<String, GoogleSkuDetail> getAllSkuDetailMap() {
        return GoogleProductManager.getInstance().getAllSkuDetailMap();
    }


    /**
     * 获取APP应用商品
     */
    @Override
    public List<GoogleProductBean> getAppProductList() {
        return GoogleProductManager.getInstance().getAppProductList();
    }

    /**
     * 获取已查询到的商品ID集合
     */
    @Override
    public List<String> getProductIDList() {
        return GoogleProductManager.getInstance().getProductIDList();
    }

    /**
     * 获取已查询到的商品
     */
    @Override
    public List<GoogleProductBean> getProductList() {
        return GoogleProductManager.getInstance().getProductList();
    }

    /**
     * 获取已查询到的旧版商品
     */
    @Override
    public List<GoogleSkuDetail> getSkuDetailList() {
        return GoogleProductManager.getInstance().getSkuDetailList();
    }

    /**
     * 是否是VIP用户
     */
    @Override
    public boolean isPurchase() {
        return GooglePayManager.getInstance().isPurchase();
    }

    /**
     * 开始查询商品信息
     */
    @Override
    public void startQueryProduct() {
        GooglePayManager.getInstance().startQueryProduct();
    }

    /**
     * 发起Google支付
     */
    @Override
    public void startPay(String productId, String offerId, boolean isSubscribe, @Nullable ModuleCallBack<Boolean> back) {
        GooglePayManager.getInstance().startPay(productId, offerId, isSubscribe, back);
    }

    /**
     * 自动续费VIP入口
     */
    @Override
    public void startPayAuto(String productId, String offerId, @Nullable ModuleCallBack<Boolean> back) {
        GooglePayManager.getInstance().startPayAuto(productId, offerId, back);
    }

    /**
     * 查询购买状态
     */
    @Override
    public void startQueryPurchaseState(boolean notify) {
        GooglePayManager.getInstance().startQueryPurchase(notify);
    }

    /**
     * 获取vip购买数据
     */
    @Override
    public List<GooglePurchaseBean> getPurchaseList() {
        // A missing or unreadable preference entry yields an empty list rather than null, so
        // callers can iterate over the result directly.
        List<GooglePurchaseBean> purchaseList = KidsSpUtil.get(SpKeyGoogle.GooglePayPurchaseList, new TypeToken<List<GooglePurchaseBean>>() {
        }.getType());
        if (purchaseList == null) {
            purchaseList = new ArrayList<>();
        }
        return purchaseList;
    }

    /**
     * Joins the stored purchase history with the stored current purchases, history first, without
     * removing duplicates. For example, 2 history records and 1 current purchase give a list of 3,
     * and a purchase stored in both lists appears twice.
     */
    @Override
    public List<GooglePurchaseBean> getAllPurchaseList() {
        List<GooglePurchaseBean> historyList = KidsSpUtil.get(SpKeyGoogle.GooglePayPurchaseHistoryList, new TypeToken<List<GooglePurchaseBean>>() {
        }.getType());
        historyList = historyList == null ? new ArrayList<>() : historyList;
        List<GooglePurchaseBean> current = KidsSpUtil.get(SpKeyGoogle.GooglePayPurchaseList, new TypeToken<List<GooglePurchaseBean>>() {
        }.getType());
        if (current != null && !current.isEmpty()) {
            historyList.addAll(current);
        }
        return historyList;
    }

    /**
     * 获取当前生效的VIP购买数据
     */
    @Override
    public GooglePurchaseBean getPurchase(boolean uiFlag) {
        return GooglePayManager.getInstance().getPurchaseInfo(uiFlag);
    }

    /**
     * 自动续费订单是否有效
     */
    @Override
    public boolean isOrderEffective() {
        return GooglePayManager.getInstance().isOrderEffective();
    }

    @Override
    public void toGoogleSubscribeManage() {
        // Passes null to startSubscribeManage; showSubscription also goes through this method.
        GooglePayManager.getInstance().startSubscribeManage(null);
    }

    /**
     * 首购优惠商品
     */
    @Nullable
    @Override
    public GoogleSubscribeOfferBean getMaxFirstOfferBean() {
        // Checks every offer of every queried product and keeps the one with the highest
        // first-purchase percentage. Only a strictly larger value replaces the current best, so
        // offers at 20, 50 and 50 return the first 50 offer. If no offer exceeds 0, null is
        // returned.
        List<GoogleProductBean> googleProducts = getProductList();
        if (CollectionUtil.isEmpty(googleProducts)) {
            return null;
        }
        float maxP = 0;
        GoogleSubscribeOfferBean maxOfferBean = null;
        for (GoogleProductBean googleProductBean : googleProducts) {
            List<GoogleSubscribeOfferBean> offerList = googleProductBean.getOfferList();
            for (GoogleSubscribeOfferBean offerBean : offerList) {
                float percent = offerBean.countFirstOfferPercent();
                if (percent > maxP) {
                    maxP = percent;
                    KidsLogUtil.d(KidsLogTag.Google_Billing, "首购优惠最大百分比：" + googleProductBean.getTitle() + "=" + percent);
                    maxOfferBean = offerBean;
                }
            }
        }
        return maxOfferBean;
    }


    //==========================游戏支付（PayManager 经 PayBridgeActivity 调用）=========================

    /**
     * 商品信息：取已查询到的 Google 商品
     */
    @Override
    public void obtainSubscriptionProductInfo(List<String> productIdList, Observer<Map<String, HuaweProductBean>> observer) {
        // Built only from the cached product map, with no new query. Ids that are not in the cache
        // are left out of the result, so the map can be smaller than productIdList.
        Map<String, HuaweProductBean> result = new HashMap<>();
        Map<String, GoogleProductBean> productMap = getAllProductMap();
        for (String productId : productIdList) {
            GoogleProductBean productBean = productMap.get(productId);
            if (productBean == null) {
                continue;
            }
            HuaweProductBean bean = new HuaweProductBean();
            bean.productId = productBean.getId();
            bean.productName = productBean.getTitle();
            // Price and currency come from the first pricing phase of the first offer. A product
            // without one is still included, with those two fields left unset.
            GoogleSubscribeOfferBean offerBean = productBean.getFirstOfferBean();
            if (offerBean != null && offerBean.getFirstPricingPhasesBean() != null) {
                bean.price = offerBean.getFirstPricingPhasesBean().getFormattedPrice();
                bean.currency = offerBean.getFirstPricingPhasesBean().getPriceCurrencyCode();
            }
            result.put(productId, bean);
        }
        // The observer gets its value and completes synchronously on the calling thread.
        observer.onNext(result);
        observer.onComplete();
    }

    /**
     * 恢复购买：重新查询订阅
     */
    @Override
    public void restorePay() {
        // Restores by querying purchases with notify true; no observer is involved.
        startQueryPurchaseState(true);
    }

    /**
     * 游戏支付：发起 Google 支付，支付结果通知时回调 observer（成功为商品id，失败为异常）
     */
    @Override
    public void pay(Activity activity, String productID, String restrictionId, int priceType, String sku, Observer<String> observer) {
        // A non-empty sku overrides productID as the billing product id. activity, restrictionId
        // and priceType are not used.
        String productId = TextUtils.isEmpty(sku) ? productID : sku;
        // Registration has to happen before startPay so the result event cannot be missed. Events
        // without the notify flag are ignored and leave the subscription in place. The first
        // notified event unregisters the observer before calling it, so it fires only once.
        KidsRxBus.register(observer, GooglePayPurchaseResultEvent.class, event -> {
            if (!event.isNotify()) {
                return;
            }
            KidsRxBus.unregisterAll(observer);
            if (event.getAction() == GooglePayPurchaseResultEvent.Action.Success) {
                observer.onNext(productId);
                observer.onComplete();
            } else {
                observer.onError(new IllegalStateException("未支付:" + productId));
            }
        });
        // Always starts a one-time purchase with an empty offer id. If the flow fails to launch,
        // the bus subscription is removed and the observer fails at once instead of waiting for a
        // result event.
        startPay(productId, "", false, started -> {
            if (!started) {
                KidsRxBus.unregisterAll(observer);
                observer.onError(new IllegalStateException("支付未调起:" + productId));
            }
        });
    }

    /**
     * 恢复订阅：查询订阅，结果中有该商品时回调商品id，否则为异常
     */
    @Override
    public void restoreSubscriptionPay(Activity activity, String productID, String restrictionId, int priceType, String sku, Observer<String> observer) {
        String productId = TextUtils.isEmpty(sku) ? productID : sku;
        // Any purchase-list event ends the wait, whatever it contains. The answer comes from the
        // purchase list in shared preferences, not from the event, so that list must already be
        // stored when the event is posted.
        KidsRxBus.register(observer, GooglePayPurchaseListEvent.class, event -> {
            KidsRxBus.unregisterAll(observer);
            for (GooglePurchaseBean purchaseBean : getPurchaseList()) {
                // Purchases with a null product list are skipped, and a match on any id in a
                // purchase's product list counts.
                if (purchaseBean.getProducts() != null && purchaseBean.getProducts().contains(productId)) {
                    observer.onNext(productId);
                    observer.onComplete();
                    return;
                }
            }
            observer.onError(new IllegalStateException("无订阅:" + productId));
        });
        // Queries with notify false, unlike restorePay.
        startQueryPurchaseState(false);
    }

    /**
     * 显示订阅管理
     */
    @Override
    public void showSubscription() {
        toGoogleSubscribeManage();
    }

    /**
     * 是否有订阅
     */
    @Override
    public void hasSubscription(List<String> productIdList, Observer<Boolean> observer) {
        // Ignores productIdList and answers from the pay manager's overall purchase state; only
        // onNext is called.
        observer.onNext(isPurchase());
    }
}
