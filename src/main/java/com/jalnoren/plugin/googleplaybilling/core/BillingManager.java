/*
 * Wraps one Google Play BillingClient for subscriptions. It connects, then can look up a product
 * or start a purchase, and it verifies and acknowledges bought items. Results go out as
 * GpBillingRxBean events on RxBus under GpBillingRxBean.TAG: 1 connected, 2 connect failed, 3
 * disconnected, 101 purchased, 102 failed or cancelled, and 103 being acknowledged. isConnected,
 * set by the connection callbacks, gates launchBillingFlow and getPurchaseState. When not
 * connected, launchBillingFlow reconnects and resumes itself once setup succeeds.
 */
package com.jalnoren.plugin.googleplaybilling.core;

import android.app.Activity;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalnoren.app.App;
import com.jalnoren.plugin.googlepay.core.Security;
import com.jalnoren.bean.GpBillingRxBean;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    public static final String TAG = "BillingManager";
    /**
     * Created on the first getInstance call, which also builds the billing client.
     */
    private static BillingManager instance;
    /**
     * 计费客户端
     */
    private BillingClient billingClient;
    /**
     * 监听器
     */
    private PurchasesUpdatedListener updatedListener;
    /**
     * Created once; its callback leaves the acknowledge result unused.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Becomes true only on a successful setup and false on disconnect.
     */
    private boolean isConnected = false;

    /**
     * Counts automatic reconnects after a disconnect; it resets to 0 on each successful setup, and
     * RETRY_TIMES of 1 allows one reconnect until then.
     */
    private int retryTimes = 0;
    private static final int RETRY_TIMES = 1;

    private BillingManager() {
        init();
    }

    private void init() {
        getBillingClient();
    }

    private BillingClient getBillingClient() {
        if (billingClient == null) {
            // Built once with the application context and the purchase listener; the billing
            // library requires enablePendingPurchases before build.
            billingClient = BillingClient.newBuilder(App.get())
                    .setListener(getListener())
                    .enablePendingPurchases()
                    .build();
        }
        return billingClient;
    }

    private PurchasesUpdatedListener getListener() {
        if (updatedListener == null) {
            updatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
                    // An OK response with a list passes each purchase to handlePurchase; a user
                    // cancel and every other code both post 102.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        LogUtil.e(TAG, "订单操作完成");
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        LogUtil.e(TAG, "用户取消订单");
                        postPurchase(false);
                    } else {
                        LogUtil.e(TAG, "订单异常：" + result.getResponseCode() + "_" + result.getDebugMessage());
                        postPurchase(false);
                    }
                }
            };
        }
        return updatedListener;
    }

    private AcknowledgePurchaseResponseListener getAcknowledgePurchaseResponseListener() {
        if (acknowledgePurchaseResponseListener == null) {
            acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                }
            };
        }
        return acknowledgePurchaseResponseListener;
    }

    /**
     * 处理交易
     */
    void handlePurchase(Purchase purchase) {

        // Only PURCHASED goes on; pending and other states post 102.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // 验签
            if (!App.get().debug && !Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                // 交易未成功则提示并返回
                LogUtil.e(TAG, " 签名校验不通过 ");
                // A failed signature check returns without posting any event. The check is skipped
                // in debug builds.
                return;
            }
            // A first-time purchase is acknowledged asynchronously and reported as 103 rather than
            // 101. Only a purchase that is already acknowledged posts 101.
            if (!purchase.isAcknowledged()) {
                LogUtil.e(TAG, "支付成功，订单等待确认！");
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                getBillingClient().acknowledgePurchase(params,
                        getAcknowledgePurchaseResponseListener());
                //不返回购买成功结果
                postPurchaseTry();
            } else {
                LogUtil.e(TAG, "订单已确认");
                postPurchase(true);
            }
        } else {
            LogUtil.e(TAG, "支付失败");
            postPurchase(false);
        }
    }

    /**
     * 是否已连接
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * 断开连接
     */
    private void postDisConnected() {
        GpBillingRxBean gpBillingRxBean = new GpBillingRxBean();
        // State 3 means the service disconnected.
        gpBillingRxBean.setState(3);
        RxBus.get().post(GpBillingRxBean.TAG, gpBillingRxBean);
    }

    /**
     * 通知连接状态
     *
     * @param connected
     */
    private void postConnected(boolean connected) {
        GpBillingRxBean gpBillingRxBean = new GpBillingRxBean();
        // State 1 is connected and 2 is setup failed.
        gpBillingRxBean.setState(connected ? 1 : 2);
        RxBus.get().post(GpBillingRxBean.TAG, gpBillingRxBean);
    }

    /**
     * 通知购买信息
     *
     * @param isPurchased
     */
    private void postPurchase(boolean isPurchased) {
        GpBillingRxBean gpBillingRxBean = new GpBillingRxBean();
        // State 101 is purchased and 102 is not purchased.
        gpBillingRxBean.setState(isPurchased ? 101 : 102);
        RxBus.get().post(GpBillingRxBean.TAG, gpBillingRxBean);
    }

    /**
     * 正在确认订单
     */
    private void postPurchaseTry() {
        GpBillingRxBean gpBillingRxBean = new GpBillingRxBean();
        // State 103 means the purchase is still being acknowledged.
        gpBillingRxBean
                .setState(103);
        RxBus.get().post(GpBillingRxBean.TAG, gpBillingRxBean);
    }

    public void tryConnection(String skuTarget) {
        // Connects without starting a purchase; after a successful setup it also queries this
        // product.
        tryConnection(false, null, skuTarget);
    }

    public void tryConnection() {
        // Only connects and posts the connection state.
        tryConnection(false, null, null);
    }

    /**
     * 尝试连接
     *
     * @param launchBillingFlow 是否发起支付流程
     * @param activity
     * @param skuTarget         商品ID
     */
    public void tryConnection(final boolean launchBillingFlow, final Activity activity, final String skuTarget) {
        // The connect call is handed to ThreadManager; its two callbacks come from the billing
        // library.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                getBillingClient().startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult result) {
                        // On success, the pending action runs first: the purchase flow if one was
                        // requested, otherwise a product query when an ID was given. State 1 is
                        // posted after that.
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // 链接成功
                            LogUtil.e(TAG, "连接成功");
                            isConnected = true;
                            retryTimes = 0;
                            if (launchBillingFlow) {
                                launchBillingFlow(activity, skuTarget);
                            } else {
                                if (!TextUtils.isEmpty(skuTarget)) {
                                    refreshBilling(skuTarget);
                                }
                            }
                            postConnected(true);
                        } else {
                            // 链接失败
                            LogUtil.e(TAG, "连接失败：" + result.getResponseCode() + "_" + result.getDebugMessage());
                            postConnected(false);
                            // When the connect was made for a purchase, 102 is also posted so a
                            // waiting purchase screen gets an outcome.
                            if (launchBillingFlow) {
                                postPurchase(false);
                            }
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // 在这里处理与BillingClient的链接问题
                        isConnected = false;
                        LogUtil.e(TAG, "断开连接");
                        postDisConnected();
                        // On the first disconnect after a success, retryTimes goes from 0 to 1 and
                        // a plain reconnect starts. A second disconnect before any success is not
                        // retried.
                        if (retryTimes < RETRY_TIMES) {
                            retryTimes++;
                            tryConnection();
                        }
                    }
                });
            }
        });

    }

    /**
     * 设备是否支持订阅
     */
    public boolean isSupport() {
        // Asks the client directly whether subscriptions are supported and treats only OK as true.
        return getBillingClient().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * 刷新商品
     *
     * @param skuTarget
     */
    private void refreshBilling(String skuTarget) {
        // Queries one subscription product; the response callback is empty, so no result or event
        // comes back from this call.
        List<String> skuList = new ArrayList<String>();
        skuList.add(skuTarget);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

            }
        });
    }

    public void launchBillingFlow(Activity activity, String itemSku) {
        // A missing activity or product ID is only logged; no event is posted.
        if (activity == null || TextUtils.isEmpty(itemSku)) {
            LogUtil.e(TAG, "launchBillingFlow:参数为空");
            return;
        }
        if (!isConnected()) {
            LogUtil.e(TAG, "未连接，尝试重连");
            // On a successful setup, tryConnection calls back into this method, and isConnected is
            // then true.
            tryConnection(true, activity, itemSku);
            return;
        }
        List<String> skuList = new ArrayList<String>();
        skuList.add(itemSku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        // The product details must be fetched before a purchase flow can be built from them.
        getBillingClient().querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // A non-OK response or a null list ends here without logging or posting an
                        // event.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && null != skuDetailsList) {
                            for (SkuDetails meta : skuDetailsList) {
                                String sku = meta.getSku();
                                if (sku.equals(sku)) {
                                    LogUtil.e(TAG, "查询到订单信息，发起支付流程");
                                    BillingFlowParams billingFlowParams = BillingFlowParams
                                            .newBuilder()
                                            .setSkuDetails(meta)
                                            .build();


                                    // The purchase outcome arrives later in the listener from
                                    // getListener.
                                    getBillingClient().launchBillingFlow(activity, billingFlowParams);
                                    return;
                                }
                            }
                            // Reached when the loop finds no entry to launch with.
                            LogUtil.e(TAG, "未查到订单信息");
                        }
                    }
                }
        );
    }

    /**
     * 是否已购买
     *
     * @param subSku
     * @return 1：已通知过 2：未购买 3：未通知 0：未连接 -1：参数为空
     */
    public int getPurchaseState(String subSku) {

        // Returns -1 for an empty ID, 0 when not connected, and otherwise starts from 2, meaning
        // not purchased.
        if (TextUtils.isEmpty(subSku)) {
            LogUtil.e(TAG, "isPurchased:参数为空");
            return -1;
        }
        if (!isConnected()) {
            LogUtil.e(TAG, "isPurchased:服务未连接");
            return 0;
        }
        int ret = 2;
        // Reads the subscription purchases the client already knows about, synchronously, without
        // a network callback.
        List<Purchase> purchases = getBillingClient().queryPurchases(BillingClient.SkuType.SUBS)
                .getPurchasesList();
        if (null != purchases && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && subSku.equals(purchase.getSku())) {

                    LogUtil.e(TAG, "purchase = " + purchase.toString());
                    // A purchase that fails verification is skipped, so the result stays 2 unless
                    // a later matching purchase verifies.
                    if (!App.get().debug && !Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                        // 交易未成功则提示并返回
                        LogUtil.e(TAG, " 签名校验不通过 ");
                        continue;
                    }
                    // The first verified match decides the result: 1 if it is acknowledged, 3 if
                    // it still needs acknowledging.
                    if (purchase.isAcknowledged()) {
                        // 已购买，且已通知过
                        ret = 1;
                        break;
                    } else {
                        // 已购买，未通知过,处理Pending动单
                        ret = 3;
                        break;
                    }
                }
            }
        }
        return ret;
    }
}
