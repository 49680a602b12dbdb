/*
 * Wraps a single Play Billing client as a process-wide singleton. It opens the connection, retries
 * with a growing delay after a failed setup or a disconnect, and parks connect callbacks so that
 * queries made while disconnected run once setup finishes. Purchases start in pay, which fetches
 * subscription details through either the product-details API or the SKU API and then launches the
 * billing flow. When a different stored subscription exists, the flow is set up as a deferred
 * replacement of it. Purchase updates are fanned out to registered listeners, and tokens rejected
 * as "Invalid token" are remembered so they are not offered again as the old subscription.
 */
package com.jalnoren.plugin.googlepay.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.plugin.googlepay.R;
import com.jalnoren.plugin.googlepay.callback.ConnectCallBack;
import com.jalnoren.plugin.googlepay.util.GooglePayUtil;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayConnectEvent;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGoogle;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * @describe 谷歌支付SDK管理功能类
 */
public class GoogleSDKManager implements BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * Created lazily by getInstance with double-checked locking; all callers share this one
     * instance and its connection state.
     */
    private static GoogleSDKManager INSTANCE;
    /**
     * Built on first use by getClient with this manager as the purchase listener, so every
     * purchase update passes through onPurchasesUpdated.
     */
    private BillingClient client;
    /**
     * Becomes true only when onBillingSetupFinished reports OK, and false again in
     * onBillingServiceDisconnected; queries check it to decide between running now and queuing.
     */
    private boolean isConnected = false;
    /**
     * True from startConnection until the setup or disconnect callback; it stops a second attempt
     * while one is in flight, in both startConnect and startConnectRetry.
     */
    private boolean isConnecting = false;
    /**
     * Set when a retry timer is scheduled; startConnect(false) compares against it to throttle
     * automatic attempts.
     */
    private long retryConnectLastTime;
    /**
     * Starts at 15 s and grows by 10 s each time a timed retry actually starts a connection (15 s,
     * 25 s, 35 s…), then drops back to 15 s on disconnect.
     */
    private long retryConnectDelay = RECONNECTED_DELAY;
    private static final long RECONNECTED_DELAY = 15 * 1000L;
    /**
     * The single pending retry timer; any earlier one is disposed before a new one is scheduled.
     */
    private Disposable retryConnectDisposable;
    /**
     * Per-feature cache filled by isSupport; only a cached true skips the client, so a cached
     * false is asked again.
     */
    private final Map<String, Boolean> isSupportCacheMap = new HashMap<>();
    // 连接回调
    private final CopyOnWriteArrayList<ConnectCallBack> connectCallBacks = new CopyOnWriteArrayList<>();
    /**
     * One-shot callbacks, mostly parked queries; they are notified once on the next setup result,
     * success or failure, and then cleared.
     */
    private final CopyOnWriteArrayList<ConnectCallBack> connectOnceCallBacks = new CopyOnWriteArrayList<>();
    // 购买监听
    private final List<PurchasesUpdatedListener> purchasesUpdatedListeners = new CopyOnWriteArrayList<>();
    /**
     * Purchase tokens that came back as DEVELOPER_ERROR "Invalid token"; buildSubscribeUpdateParam
     * will not use them as the old subscription.
     */
    private final List<String> blacklistPurchaseToken = new ArrayList<>();
    /**
     * Set only after showInAppMessages returns OK, so a successful registration is not repeated.
     */
    private boolean hasRegisterInAppMessaging = false;

    private GoogleSDKManager() {
    }

    private BillingClient getClient() {
        if (client == null) {
            client = BillingClient.newBuilder(BBHelper.getAppContext())
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }
        return client;
    }


    public static GoogleSDKManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GoogleSDKManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoogleSDKManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns true only when startConnection is actually called. It returns false while connecting
     * or connected, or when an automatic call (isTrigger false) comes inside the retry delay.
     * User-driven calls pass true to skip that throttle.
     */
    public boolean startConnect(boolean isTrigger) {
        // 正在连接
        if (isConnecting) {
            return false;
        }
        // 已经连接
        if (isConnected) {
            return false;
        }
        // Example: a retry is scheduled at t=0 with a delay of 15000 ms; startConnect(false) at
        // t=10000 returns false, while at t=15000 it goes ahead.
        if (!isTrigger && System.currentTimeMillis() - retryConnectLastTime < retryConnectDelay) {
            return false;
        }
        KidsLogUtil.d(KidsLogTag.Google_Billing, "开始连接");
        // Set before startConnection, so any call arriving before setup finishes is turned away by
        // the first check.
        isConnecting = true;
        getClient().startConnection(this);
        return true;
    }

    /**
     * Only cancels a pending retry timer, and only when not connected; it neither ends an
     * established connection nor stops an attempt already in flight.
     */
    public void stopConnect() {
        if (isConnected) {
            return;
        }
        if (retryConnectDisposable != null) {
            retryConnectDisposable.dispose();
            retryConnectDisposable = null;
        }
    }

    /**
     * Schedules one delayed startConnect(false). Recording retryConnectLastTime just before the
     * timer makes the elapsed time at firing equal the delay, so the throttle check passes.
     */
    private void startConnectRetry() {
        if (isConnected || isConnecting) {
            return;
        }
        if (retryConnectDisposable != null) {
            retryConnectDisposable.dispose();
            retryConnectDisposable = null;
        }
        retryConnectLastTime = System.currentTimeMillis();
        retryConnectDisposable = Observable
                .timer(retryConnectDelay, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    KidsLogUtil.d(KidsLogTag.Google_Billing, "开始连接重试，下次间隔:" + retryConnectDelay);
                    // The delay grows only when an attempt really started; if another path had
                    // already connected or begun connecting, it stays the same.
                    if (startConnect(false)) {
                        retryConnectDelay += 10 * 1000L;
                    }
                });
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Cleared first so that a callback that calls startConnect can begin a new attempt.
        isConnecting = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // 连接成功
            KidsLogUtil.d(KidsLogTag.Google_Billing, "连接成功");
            // Set before the callbacks run, so queued queries that re-enter their query methods
            // now run directly instead of queuing again.
            isConnected = true;
            // Persistent callbacks are notified before one-shot ones; each call is wrapped so that
            // one throwing callback cannot stop the rest.
            for (ConnectCallBack cb : connectCallBacks) {
                try {
                    cb.onConnectSuccess();
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
            for (ConnectCallBack cb : connectOnceCallBacks) {
                try {
                    cb.onConnectSuccess();
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
            connectOnceCallBacks.clear();
        } else {
            // 连接失败
            String errorMsg = billingResult.toString();
            KidsLogUtil.e(KidsLogTag.Google_Billing, "连接失败:" + errorMsg);
            for (ConnectCallBack cb : connectCallBacks) {
                try {
                    cb.onConnectFail(errorMsg);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
            for (ConnectCallBack cb : connectOnceCallBacks) {
                try {
                    cb.onConnectFail(errorMsg);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
            // After a failure the parked requests get only their onConnectFail and are dropped;
            // the retry scheduled next does not replay them.
            connectOnceCallBacks.clear();
            startConnectRetry();
        }
    }

    /**
     * Resets the back-off to 15 s, announces the disconnect on the bus and schedules a retry;
     * parked one-shot callbacks stay queued for the next setup result.
     */
    @Override
    public void onBillingServiceDisconnected() {
        KidsLogUtil.e(KidsLogTag.Google_Billing, "连接断开");
        retryConnectDelay = RECONNECTED_DELAY;
        isConnecting = false;
        isConnected = false;
        KidsRxBus.post(new GooglePayConnectEvent(GooglePayConnectEvent.Action.Disconnect));
        startConnectRetry();
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Duplicates are filtered with contains, that is equals; these callbacks stay registered and
     * hear every setup result.
     */
    public void addConnectCallBack(ConnectCallBack connectCallBack) {
        if (connectCallBack == null) return;
        if (!connectCallBacks.contains(connectCallBack)) {
            connectCallBacks.add(connectCallBack);
        }
    }

    public void addConnectOnceCallBack(ConnectCallBack connectCallBack) {
        if (connectCallBack == null) return;
        if (!connectOnceCallBacks.contains(connectCallBack)) {
            connectOnceCallBacks.add(connectCallBack);
        }
    }

    /**
     * Returns a cached true at once. Otherwise it asks the client, stores the answer and returns
     * it: true only for response code OK.
     */
    public boolean isSupport(String feature) {
        Boolean isSupport = isSupportCacheMap.get(feature);
        if (isSupport != null && isSupport) {
            return true;
        }
        isSupport = getClient().isFeatureSupported(feature).getResponseCode() == BillingClient.BillingResponseCode.OK;
        isSupportCacheMap.put(feature, isSupport);
        return isSupport;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only a DEVELOPER_ERROR whose debug message is exactly "Invalid token" blacklists a
        // token, and only that of the first purchase in the list.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            if (TextUtils.equals(billingResult.getDebugMessage(), "Invalid token")) {
                if (purchases != null && !purchases.isEmpty()) {
                    blacklistPurchaseToken.add(purchases.get(0).getPurchaseToken());
                }
            }
        }
        // Every registered listener receives the unmodified result and list, including the error
        // case above.
        for (PurchasesUpdatedListener purchasesUpdatedListener : purchasesUpdatedListeners) {
            purchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases);
        }
    }

    /**
     * There is no duplicate or null check; adding the same listener twice delivers each update to
     * it twice.
     */
    public void addPurchaseUpdateListener(PurchasesUpdatedListener purchasesUpdatedListener) {
        purchasesUpdatedListeners.add(purchasesUpdatedListener);
    }

    /**
     * Reads the last purchase saved in preferences. If it is for another product and its token is
     * not blacklisted, the flow becomes a DEFERRED replacement of that subscription; otherwise the
     * builder is left as a plain new purchase. Example: the saved purchase is "monthly", the
     * current product is "yearly", and the token is clean, so an update param is added; buying
     * "monthly" again adds none.
     */
    private void buildSubscribeUpdateParam(String curProduct, BillingFlowParams.Builder builder) {
        GooglePurchaseBean googlePurchaseBean = KidsSpUtil.get(SpKeyGoogle.GooglePayPurchase, GooglePurchaseBean.class);
        if (googlePurchaseBean != null &&
                !TextUtils.equals(googlePurchaseBean.getProductID(), curProduct) &&
                !blacklistPurchaseToken.contains(googlePurchaseBean.getPurchaseToken())) {
            BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    // 旧订阅的购买有效性令牌。
                    .setOldPurchaseToken(googlePurchaseBean.getPurchaseToken())
                    // 延迟替换：新套餐在当前订阅到期后生效
                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED)
                    .build();
            builder.setSubscriptionUpdateParams(subscriptionUpdateParams);
        }
    }

    /**
     * Shows loading, which the query callback hides. isOld picks the SKU API over the
     * product-details API. Any lookup failure posts a Fail event with notify, closes the payment
     * tracking, reports an error with counts and shows a toast.
     */
    public void pay(String productID, boolean isOld) {
        ActivityPageUtil.showLoading();
        if (!isOld) {
            // The new path pays with the first offer's token; the details are also cached in
            // GoogleProductManager's map by product ID.
            getInstance().queryProductNew(Collections.singletonList(productID), (billingResult, productDetailsList) -> {
                ActivityPageUtil.hideLoading();
                int offerCount = 0;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !CollectionUtil.isEmpty(productDetailsList)) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    GoogleProductManager.getInstance().getAppProductDetailMap().put(productDetails.getProductId(), productDetails);
                    GoogleProductBean googleProductBean = GooglePayUtil.buildProductBean(productDetails);
                    if (googleProductBean != null) {
                        GoogleSubscribeOfferBean offerBean = googleProductBean.getFirstOfferBean();
                        if (offerBean != null) {
                            // payNew records its own launch tracking, so its return value is not
                            // needed here.
                            payNew(productDetails, offerBean.getToken());
                            return;
                        }
                        // Reached when the product has no first offer; the offer count goes into
                        // the error report below.
                        offerCount = googleProductBean.getOfferList().size();
                    }
                }
                // Reached for a non-OK code, an empty list, a null product bean or a missing first
                // offer.
                GooglePayPurchaseResultEvent purchaseResultEvent = new GooglePayPurchaseResultEvent(GooglePayPurchaseResultEvent.Action.Fail);
                purchaseResultEvent.setNotify(true);
                KidsRxBus.post(purchaseResultEvent);
                AioSubscribePoint.payTrackAdd("获取商品失败");
                AioSubscribePoint.payTrackEnd();
                AioSubscribePoint.payError(productID, "[new]获取套餐失败: " + billingResult.getResponseCode() + ",productCount=" + (productDetailsList.size()) + ",offerCount=" + offerCount);
                ToastUtil.toastLong(R.string.subscribe_google_error);
            });
        } else {
            getInstance().queryProductOld(Collections.singletonList(productID), (billingResult, skuDetailsList) -> {
                ActivityPageUtil.hideLoading();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !CollectionUtil.isEmpty(skuDetailsList)) {
                    payOld(skuDetailsList.get(0));
                } else {
                    GooglePayPurchaseResultEvent purchaseResultEvent = new GooglePayPurchaseResultEvent(GooglePayPurchaseResultEvent.Action.Fail);
                    purchaseResultEvent.setNotify(true);
                    KidsRxBus.post(purchaseResultEvent);
                    AioSubscribePoint.payTrackAdd("获取商品失败");
                    AioSubscribePoint.payTrackEnd();
                    AioSubscribePoint.payError(productID, "[old]获取套餐失败: " + billingResult.getResponseCode() + ",productCount=" + (skuDetailsList == null ? 0 : skuDetailsList.size()));
                    ToastUtil.toastLong(R.string.subscribe_google_error);
                }
            });
        }
    }

    /**
     * Returns false without tracking for null details, an empty offer token or no current
     * activity. It returns true only when launchBillingFlow answers OK; the purchase outcome
     * itself arrives later through onPurchasesUpdated.
     */
    public boolean payNew(ProductDetails productDetails, String offerToken) {
        if (productDetails == null || TextUtils.isEmpty(offerToken)) {
            return false;
        }
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity == null) {
            return false;
        }
        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build();
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                .setIsOfferPersonalized(true);
        buildSubscribeUpdateParam(productDetails.getProductId(), builder);
        BillingFlowParams flowParams = builder.build();
        BillingResult billingResult = getClient().launchBillingFlow(ActivityManager.getDefault().getCurAct(), flowParams);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "调起谷歌支付成功");
            AioSubscribePoint.payTrackAdd("支付调起成功");
            AioSubscribePoint.payTrackEnd();
            return true;
        } else {
            KidsLogUtil.e(KidsLogTag.Google_Billing, "调起谷歌支付失败：" + billingResult.toString());
            AioSubscribePoint.payTrackAdd("支付调起失败");
            AioSubscribePoint.payTrackEnd();
        }
        return false;
    }

    /**
     * Same flow as payNew with SkuDetails: false without tracking when there is no current
     * activity, and true only when the launch answers OK.
     */
    public boolean payOld(SkuDetails skuDetails) {
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity == null) {
            return false;
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setIsOfferPersonalized(true);
        buildSubscribeUpdateParam(skuDetails.getSku(), builder);
        BillingFlowParams flowParams = builder.build();
        BillingResult billingResult = getClient().launchBillingFlow(activity, flowParams);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "调起谷歌支付成功");
            AioSubscribePoint.payTrackAdd("支付调起成功");
            AioSubscribePoint.payTrackEnd();
            return true;
        } else {
            KidsLogUtil.e(KidsLogTag.Google_Billing, "调起谷歌支付失败：" + billingResult.toString());
            AioSubscribePoint.payTrackAdd("支付调起失败");
            AioSubscribePoint.payTrackEnd();
        }
        return false;
    }

    /**
     * 查询商品-使用新接口
     */
    public void queryProductNew(List<String> productIDs, ProductDetailsResponseListener listener) {
        // 未连接,加入队列
        if (!isConnected) {
            // While disconnected, the request is parked as a one-shot callback and a connection is
            // forced past the throttle; on success the callback re-enters this method, which then
            // passes the check.
            addConnectOnceCallBack(new QueryProductNewCallback(this, productIDs, listener));
            startConnect(true);
            return;
        }
        // Each ID becomes a SUBS product; all of them go out in one request, and the listener
        // receives the async result.
        List<QueryProductDetailsParams.Product> productDetailsList = new ArrayList<>();
        for (String productID : productIDs) {
            productDetailsList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productID)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productDetailsList)
                .build();
        getClient().queryProductDetailsAsync(queryProductDetailsParams, listener);
    }

    /**
     * 查询商品-使用旧接口
     */
    public void queryProductOld(List<String> productIDs, SkuDetailsResponseListener listener) {
        // 未连接,加入队列
        if (!isConnected) {
            // Same queuing as queryProductNew, with the SKU callback and a forced connect.
            addConnectOnceCallBack(new SkuDetailsConnectCallback(this, productIDs, listener));
            startConnect(true);
            return;
        }
        // All IDs are queried in one request as SUBS SKUs.
        SkuDetailsParams skuDetailsParams = SkuDetailsParams
                .newBuilder()
                .setSkusList(productIDs)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        getClient().querySkuDetailsAsync(skuDetailsParams, listener);
    }

    /**
     * 连接成功后由回调转发的旧接口查询
     */
    public static void forwardQueryProductOld(GoogleSDKManager manager, List list, SkuDetailsResponseListener listener) {
        // A static entry point through which SkuDetailsConnectCallback replays a parked query; it
        // takes a raw List.
        manager.queryProductOld(list, listener);
    }

    /**
     * 连接成功后由回调转发的新接口查询
     */
    public static void forwardQueryProductNew(GoogleSDKManager manager, List list, ProductDetailsResponseListener listener) {
        // A static entry point through which QueryProductNewCallback replays a parked query; it
        // takes a raw List.
        manager.queryProductNew(list, listener);
    }

    /**
     * 查询有效订阅
     */
    public void queryPurchase(PurchasesResponseListener listener) {
        // 未连接,加入队列
        if (!isConnected) {
            // On success the query re-enters itself now that the client is connected; on failure
            // the listener gets ERROR with an empty list, so the caller still receives one answer.
            addConnectOnceCallBack(new ConnectCallBack() {
                @Override
                public void onConnectSuccess() {
                    queryPurchase(listener);
                }

                @Override
                public void onConnectFail(String err) {
                    listener.onQueryPurchasesResponse(
                            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build(),
                            new ArrayList<>());
                }
            });
            startConnect(true);
            return;
        }
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        getClient().queryPurchasesAsync(queryPurchasesParams, listener);
    }

    /**
     * 查询历史订阅
     */
    public void queryPurchaseHistory(PurchaseHistoryResponseListener listener) {
        // 未连接,加入队列
        if (!isConnected) {
            // Same pattern as queryPurchase: it replays on success and answers ERROR with an empty
            // list on failure.
            addConnectOnceCallBack(new ConnectCallBack() {
                @Override
                public void onConnectSuccess() {
                    queryPurchaseHistory(listener);
                }

                @Override
                public void onConnectFail(String err) {
                    listener.onPurchaseHistoryResponse(
                            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build(),
                            new ArrayList<>());
                }
            });
            startConnect(true);
            return;
        }
        QueryPurchaseHistoryParams queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.SkuType.SUBS)
                .build();
        getClient().queryPurchaseHistoryAsync(queryPurchaseHistoryParams, listener);
    }

    /**
     * 确认订阅
     */
    public void acknowledgePurchase(String token) {
        // Unlike the queries, this does not check or wait for the connection, and the acknowledge
        // result is ignored.
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(token)
                .build();
        getClient().acknowledgePurchase(acknowledgePurchaseParams, result -> {
        });
    }

    /**
     * 注册消息处理-触发提示弹窗
     */
    public void registerInAppMessaging() {
        // Unlike the queries, the disconnected branch parks a callback but does not call
        // startConnect; registration waits for a connection started elsewhere.
        if (hasRegisterInAppMessaging) {
            return;
        }
        // 未连接,加入队列
        if (!isConnected) {
            addConnectOnceCallBack(new RegisterInAppMessagingCallback(this));
            return;
        }
        Activity activity = ActivityManager.getDefault().getMainActivity();
        // With no usable main activity it returns without setting the flag, so a later call can
        // try again.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            InAppMessageParams inAppMessageParams = InAppMessageParams.newBuilder().addAllInAppMessageCategoriesToShow().build();
            // 调用显示应用内消息
            BillingResult billingResult = getClient().showInAppMessages(activity, inAppMessageParams, inAppMessageResult -> {
                // 应用内消息显示已完成
                inAppMessageResult.getResponseCode();
            });
            // The flag is set only on OK, so a failed or throwing attempt can be repeated by a
            // later call; exceptions are swallowed.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                hasRegisterInAppMessaging = true;
            }
        } catch (Exception e) {
        }
    }
}
