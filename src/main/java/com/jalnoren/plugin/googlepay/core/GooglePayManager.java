/*
 * Keeps the app's Google Play subscription state in step with billing results. The lazily created
 * singleton registers a shared purchase-update listener and a connection callback with
 * GoogleSDKManager, and the first successful connection starts a purchase query. Query and update
 * results enter through handlePurchase. It verifies signatures outside test mode and acknowledges
 * pending purchases, then stores the last purchased item and the purchase list through KidsSpUtil
 * and announces both on KidsRxBus. Saving a purchase also writes a timestamp to the
 * "Cocos2dxPrefsFile" store, which isOrderEffective honours for 30 days. Payment requests pass an
 * account check before GoogleTaskPay launches the flow.
 */
package com.jalnoren.plugin.googlepay.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.plugin.googlepay.callback.ConnectCallBack;
import com.jalnoren.plugin.googlepay.callback.CustomPurchaseHistoryResponseListener;
import com.jalnoren.plugin.googlepay.callback.CustomPurchaseUpdateListener;
import com.jalnoren.plugin.googlepay.core.task.pay.GoogleTaskPay;
import com.jalnoren.plugin.googlepay.core.task.queryPurchase.GoogleTaskQueryPurchase;
import com.jalnoren.plugin.googlepay.core.task.queryproduct.GoogleTaskQueryProduct;
import com.jalnoren.plugin.googlepay.util.GooglePayUtil;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GooglePayInfo;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayConnectEvent;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseListEvent;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGoogle;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.SpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GooglePayManager {

    /**
     * Key in the "Cocos2dxPrefsFile" preferences holding the epoch millis of the last saved
     * purchase; zero or absent means no effective order.
     */
    private static final String KEY_PURCHASE_INFO_TIME = "gp_purchase_update_time";
    /**
     * Created on the first getInstance call under a class lock.
     */
    private static GooglePayManager INSTANCE;
    // 标记是否第一次初始化订阅
    private boolean firstPurchaseInit = false;

    /**
     * The connect callback can report success more than once; the flag limits the automatic
     * purchase query to the first success, while in-app messaging registration and the Success
     * event happen on every success.
     */
    private GooglePayManager() {
        // 注册统一订阅更新回调
        GoogleSDKManager.getInstance().addPurchaseUpdateListener(CustomPurchaseUpdateListener.getInstance());
        GoogleSDKManager.getInstance().addConnectCallBack(new ConnectCallBack() {
            @Override
            public void onConnectFail(String message) {
                // Logs the failure with the current UI language, then posts Fail so subscribers
                // can react to the lost connection.
                AioSubscribePoint.connectError(message, UIUtil.getLanguage());
                KidsRxBus.post(new GooglePayConnectEvent(GooglePayConnectEvent.Action.Fail));
            }

            @Override
            public void onConnectSuccess() {
                // 判断是否首次连接查询订阅
                if (!firstPurchaseInit) {
                    firstPurchaseInit = true;
                    startQueryPurchase(false);
                }
                GoogleSDKManager.getInstance().registerInAppMessaging();
                KidsRxBus.post(new GooglePayConnectEvent(GooglePayConnectEvent.Action.Success));
            }
        });
    }

    public static GooglePayManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GooglePayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GooglePayManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 处理订阅信息
     */
    private void handlePurchaseList(List<Purchase> list, boolean isFromUpdate) {
        // Update results are merged into the stored list, while full query results replace it
        // outright.
        if (isFromUpdate) {
            List<GooglePurchaseBean> purchaseBeanList = KidsSpUtil.get(SpKeyGoogle.GooglePayPurchaseList,
                    new TypeToken<List<GooglePurchaseBean>>() {
                    }.getType());
            if (purchaseBeanList == null) {
                purchaseBeanList = new ArrayList<>();
            }
            for (Purchase purchase : list) {
                // For each incoming purchase, the first stored bean with the same order ID is
                // dropped. It is re-added only if the purchase is PURCHASED, so an order that left
                // that state vanishes. Example: stored [A, B], update [A purchased, C pending]
                // gives [B, A].
                for (Iterator<GooglePurchaseBean> iterator = purchaseBeanList.iterator(); iterator.hasNext(); ) {
                    GooglePurchaseBean purchaseBean = iterator.next();
                    if (TextUtils.equals(purchaseBean.getOrderId(), purchase.getOrderId())) {
                        iterator.remove();
                        break;
                    }
                }
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchaseBeanList.add(GooglePayUtil.buildPurchaseBean(purchase));
                }
            }
            KidsSpUtil.set(SpKeyGoogle.GooglePayPurchaseList, purchaseBeanList);
            KidsRxBus.post(new GooglePayPurchaseListEvent(true, purchaseBeanList));
        } else {
            // Full query: every purchase is stored whatever its state, in the order Play returned
            // them.
            List<GooglePurchaseBean> purchaseBeanList = new ArrayList<>();
            for (Purchase purchase : list) {
                purchaseBeanList.add(GooglePayUtil.buildPurchaseBean(purchase));
            }
            KidsSpUtil.set(SpKeyGoogle.GooglePayPurchaseList, purchaseBeanList);
            KidsRxBus.post(new GooglePayPurchaseListEvent(true, purchaseBeanList));
        }
    }

    /**
     * 处理订单信息
     */
    private void handlePurchaseResult(Purchase purchase, boolean isFromUpdate) {
        // Saving comes first, so the stored bean and timestamp are already current when
        // setPurchase triggers refreshVip and listeners receive the event.
        savePurchaseInfo(purchase);
        if (purchase != null) {
            setPurchase(true);
            GooglePayPurchaseResultEvent event = new GooglePayPurchaseResultEvent(GooglePayPurchaseResultEvent.Action.Success);
            event.setNotify(isFromUpdate);
            // The purchase bean is attached only for update-driven results; query results carry
            // null.
            event.setPurchaseBean(isFromUpdate ? GooglePayUtil.buildPurchaseBean(purchase) : null);
            KidsRxBus.post(event);
        } else {
            setPurchase(false);
            KidsSpUtil.delete(SpKeyGoogle.GooglePayPurchase);
            GooglePayPurchaseResultEvent event = new GooglePayPurchaseResultEvent(GooglePayPurchaseResultEvent.Action.Fail);
            event.setNotify(isFromUpdate);
            KidsRxBus.post(event);
        }
    }

    /**
     * 保存订阅记录
     */
    private void savePurchaseInfo(Purchase purchase) {
        // A null purchase clears both the stored bean and the timestamp, so isOrderEffective then
        // returns false.
        if (purchase != null) {
            GooglePurchaseBean purchaseBean = GooglePayUtil.buildPurchaseBean(purchase);
            KidsSpUtil.set(SpKeyGoogle.GooglePayPurchase, purchaseBean);
            SpUtil.getInstance("Cocos2dxPrefsFile").set(KEY_PURCHASE_INFO_TIME, System.currentTimeMillis());
        } else {
            KidsSpUtil.delete(SpKeyGoogle.GooglePayPurchase);
            clearOrderEffective();
        }
    }

    /**
     * 获取订阅记录
     *
     * @param isInTime 是否为当前订阅订单
     */
    @Nullable
    public GooglePurchaseBean getPurchaseInfo(boolean isInTime) {
        // Returns null whenever GooglePayPao reports no purchases at all, before any login or
        // validity check.
        List<GooglePurchaseBean> allPurchase = GooglePayPao.getAllPurchaseList();
        if (allPurchase.isEmpty()) {
            return null;
        }
        // Logged-out users get the stored bean whatever isInTime is. Logged-in users asking for
        // the current order get it only when AccountPao.isOrderValid accepts the full list.
        if (!AccountPao.isLogin()) {
            return KidsSpUtil.get(SpKeyGoogle.GooglePayPurchase, GooglePurchaseBean.class);
        } else if (isInTime) {
            if (AccountPao.isOrderValid(allPurchase)) {
                return KidsSpUtil.get(SpKeyGoogle.GooglePayPurchase, GooglePurchaseBean.class);
            }
        } else {
            return KidsSpUtil.get(SpKeyGoogle.GooglePayPurchase, GooglePurchaseBean.class);
        }
        return null;
    }

    /**
     * 处理订阅信息
     */
    public void handlePurchase(@NonNull BillingResult billingResult, @Nullable List<Purchase> list, boolean isFromUpdate) {
        boolean requestResultState = false;
        // Only the OK response code counts as success; every other code goes to the empty-list
        // branch below.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            requestResultState = true;
        }
        if (list != null && requestResultState) {
            Purchase validPurchase = null;
            // When several purchases are PURCHASED, validPurchase ends as the last one in list
            // order.
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!KidsAppUtil.isAppTestMode()) {
                        // A failed signature on any purchased entry returns at once. No result,
                        // list or history handling runs for the whole batch, and no event is
                        // posted.
                        if (!Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                            KidsLogUtil.e(KidsLogTag.Google_Billing, "签名校验不通过");
                            return;
                        }
                    }
                    if (purchase.isAcknowledged()) {
                        KidsLogUtil.e(KidsLogTag.Google_Billing, "状态：已支付");
                    } else {
                        KidsLogUtil.e(KidsLogTag.Google_Billing, "状态：已支付，订单等待确认");
                        // Play Billing refunds purchases that stay unacknowledged, so each
                        // purchased but unacknowledged entry is acknowledged here.
                        GoogleSDKManager.getInstance().acknowledgePurchase(purchase.getPurchaseToken());
                    }
                    validPurchase = purchase;
                }
            }
            if (validPurchase == null) {
                KidsLogUtil.e(KidsLogTag.Google_Billing, "状态：无订阅套餐");
            }
            // A null validPurchase, meaning nothing is PURCHASED, clears the stored purchase and
            // marks the subscription off.
            handlePurchaseResult(validPurchase, isFromUpdate);
            handlePurchaseList(list, isFromUpdate);
            // The purchase history is queried again after every successfully handled batch.
            startQueryPurchaseHistory();
        } else {
            // Only query callers get the empty-list event. The flag is false for a non-OK response
            // and true for OK with a null list; update failures post nothing.
            if (!isFromUpdate) {
                KidsRxBus.post(new GooglePayPurchaseListEvent(requestResultState, new ArrayList<>()));
            }
        }
    }

    /**
     * 判断订阅是否有效
     *
     * @return 是否有效，false为无效
     */
    public boolean isOrderEffective() {
        long updateTime = getPurchaseInfoUpdateTime();
        // Zero means a purchase was never saved or the timestamp was cleared.
        if (updateTime == 0) {
            return false;
        }
        long intervalTime = System.currentTimeMillis() - updateTime;
        // 30 days is 2,592,000,000 ms, more than Integer.MAX_VALUE (2,147,483,647), so the leading
        // long literal keeps the product from overflowing int.
        long dayTime = 30L * 24 * 60 * 60 * 1000; // 30天时间
        if (intervalTime >= dayTime) {
            // An expired timestamp is deleted, so later calls return false through the zero check.
            // Example: saved 31 days ago gives false from now on.
            clearOrderEffective();
            return false;
        }
        return true;
    }

    /**
     * 获取订阅记录的更新时间
     */
    private long getPurchaseInfoUpdateTime() {
        return SpUtil.getInstance("Cocos2dxPrefsFile").get(KEY_PURCHASE_INFO_TIME, 0L);
    }

    /**
     * 清除订阅记录的更新时间
     */
    public void clearOrderEffective() {
        SpUtil.getInstance("Cocos2dxPrefsFile").delete(KEY_PURCHASE_INFO_TIME);
    }

    /**
     * 是否开通订阅
     */
    public boolean isPurchase() {
        // Reads the flag written by setPurchase.
        return KidsSpUtil.get(SpKeyGoogle.GooglePurchaseState);
    }

    /**
     * 设置是否开通订阅
     */
    public void setPurchase(boolean isPurchase) {
        KidsSpUtil.set(SpKeyGoogle.GooglePurchaseState, isPurchase);
        // After the flag is written, AccountPao re-evaluates VIP status; the string passed is the
        // reason label.
        AccountPao.refreshVip("谷歌获取订单完成");
    }

    /**
     * 开始支付
     */
    public void startPay(String skuId, String orderId, boolean isUpCross, @Nullable ModuleCallBack<Boolean> callBack) {
        // The pay info is persisted before the billing flow launches. The callback receives
        // whether GoogleTaskPay managed to start the payment.
        Runnable runnable = () -> {
            GooglePayInfo pay = new GooglePayInfo(skuId, orderId, isUpCross);
            KidsSpUtil.set(SpKeyGoogle.GooglePayInfo, pay);
            boolean startPay = new GoogleTaskPay().startPay(skuId, orderId, isUpCross);
            if (callBack != null) {
                callBack.onResult(startPay);
            }
        };
        // If the account is being deleted or needs login, an error popup is shown and neither the
        // payment nor the callback runs. Bound, unbound and lookup-error outcomes all go ahead
        // with payment.
        AccountPao.findAccount(true, new OrderBindCheckCallBack() {
            @Override
            public void onApplyDelete(String userId) {
                new CommonPopup(ActivityManager.getDefault().getCurAct()).styleAccountDeletingError(userId).show();
            }

            @Override
            public void onLogin(String userId) {
                new CommonPopup(ActivityManager.getDefault().getCurAct()).styleAccountDeletingError(userId).show();
            }

            @Override
            public void onBind(@Nullable UserBean userBean) {
                runnable.run();
            }

            @Override
            public void onError(String msg) {
                runnable.run();
            }

            @Override
            public void onNotBind() {
                runnable.run();
            }
        });
    }

    /**
     * 开始自动续费支付
     */
    public void startPayAuto(String oldSkuId, String newSkuId, @Nullable ModuleCallBack<Boolean> callBack) {
        // Same account gating as startPay, but no GooglePayInfo is stored before switching from
        // oldSkuId to newSkuId.
        Runnable runnable = () -> {
            boolean startPayAuto = new GoogleTaskPay().startPayAuto(oldSkuId, newSkuId);
            if (callBack != null) {
                callBack.onResult(startPayAuto);
            }
        };
        AccountPao.findAccount(true, new OrderBindCheckCallBack() {
            @Override
            public void onApplyDelete(String userId) {
                new CommonPopup(ActivityManager.getDefault().getCurAct()).styleAccountDeletingError(userId).show();
            }

            @Override
            public void onLogin(String userId) {
                new CommonPopup(ActivityManager.getDefault().getCurAct()).styleAccountDeletingError(userId).show();
            }

            @Override
            public void onBind(@Nullable UserBean userBean) {
                runnable.run();
            }

            @Override
            public void onError(String msg) {
                runnable.run();
            }

            @Override
            public void onNotBind() {
                runnable.run();
            }
        });
    }

    /**
     * 开始查询商品
     */
    public void startQueryProduct() {
        // IDs come from the VIP package config, or the two built-in IDs when the config yields
        // none.
        List<String> list = GoogleProductManager.getInstance().getProductIDList();
        GoogleTaskQueryProduct.getInstance().startQueryProduct(list);
    }

    /**
     * 开始查询订阅
     */
    public void startQueryPurchase(boolean isInApp) {
        GoogleTaskQueryPurchase.getInstance().startQueryPurchase(isInApp);
    }

    /**
     * 开始查询订阅历史
     */
    public void startQueryPurchaseHistory() {
        KidsLogUtil.d(KidsLogTag.Google_Billing, "查询订阅历史开始");
        GoogleSDKManager.getInstance().queryPurchaseHistory(CustomPurchaseHistoryResponseListener.getInstance());
    }

    /**
     * 开始进入订阅管理
     */
    public void startSubscribeManage(String skuId) {
        // With a skuId, the sku and package query parameters point Play at that one subscription;
        // a null or empty skuId opens the general subscriptions list.
        String url = TextUtils.isEmpty(skuId) ? "https://play.google.com/store/account/subscriptions"
                : "https://play.google.com/store/account/subscriptions?sku=" + skuId + "&package=" + KidsAppUtil.getAppPackageName();
        Uri mUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtil.startActivity(intent);
    }
}
