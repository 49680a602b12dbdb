// Stand-in for Google Play Billing (com.android.billingclient): no Play Store here, so nothing is ever bought (unpaid, item not owned).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects at once and answers, on the main thread, as a store where this user owns nothing: purchase queries return no
 * purchases, the product catalogue is empty, and a billing flow reports the item unavailable.
 * Only a test may put purchases in through {@link #setTestPurchases}.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static final List<Purchase> testPurchases = new ArrayList<>();

    /** For tests only: purchases this client reports as owned. */
    public static void setTestPurchases(List<Purchase> purchases) {
        synchronized (testPurchases) {
            testPurchases.clear();
            if (purchases != null) {
                testPurchases.addAll(purchases);
            }
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context argument is ignored in this stub, unlike the Play Billing library, which binds
     * to the Play Store service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has no effect in this stub, unlike the Play Billing library, where this call turns on
         * support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult ok() {
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    private BillingResult check() {
        return ready ? ok() : BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
    }

    /**
     * The type argument is ignored, so every test purchase is returned for both inapp and subs
     * queries; the Play Billing library returns only purchases of the asked product type.
     */
    private static List<Purchase> owned(String type) {
        synchronized (testPurchases) {
            return new ArrayList<>(testPurchases);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The feature argument is ignored: once connected, every feature reports OK here, unlike the
     * Play Billing library, which answers per feature and can return FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return check();
    }

    /** No store to sell from: the item is unavailable and nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = ready ? BillingResult.of(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.") : check();
        main.post(() -> listener.onPurchasesUpdated(result, null));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        BillingResult r = check();
        if (r.getResponseCode() == BillingResponseCode.OK) {
            boolean known = false;
            for (Purchase p : owned(null)) {
                known |= p.getPurchaseToken().equals(params.getPurchaseToken());
            }
            if (!known) {
                r = BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
            }
        }
        BillingResult answer = r;
        main.post(() -> l.onAcknowledgePurchaseResponse(answer));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        BillingResult r = check();
        main.post(() -> l.onProductDetailsResponse(r, new ArrayList<>()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        BillingResult r = check();
        main.post(() -> l.onSkuDetailsResponse(r, ready ? new ArrayList<>() : null));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        queryPurchasesAsync(params.getProductType(), l);
    }

    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        BillingResult r = check();
        List<Purchase> list = ready ? owned(type) : Collections.emptyList();
        main.post(() -> l.onQueryPurchasesResponse(r, list));
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        return new Purchase.PurchasesResult(check(), ready ? owned(type) : null);
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        queryPurchaseHistoryAsync(params.getProductType(), l);
    }

    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        if (ready) {
            for (Purchase p : owned(type)) {
                try {
                    records.add(new PurchaseHistoryRecord(p.getOriginalJson(), p.getSignature()));
                } catch (org.json.JSONException ignored) {
                }
            }
        }
        BillingResult r = check();
        boolean connected = ready;
        main.post(() -> l.onPurchaseHistoryResponse(r, connected ? records : null));
    }

    /** No store messages to show. */
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener l) {
        BillingResult r = check();
        if (r.getResponseCode() == BillingResponseCode.OK) {
            main.post(() -> l.onInAppMessageResponse(new InAppMessageResult(InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED, null)));
        }
        return r;
    }
}
