/*
 * Keeps the month and year subscription skus set at connection time and merges their two purchase
 * states into one. Connecting, state lookup and purchase launching are all done by BillingManager.
 * The skus are set only by tryConnection or refreshBilling, so getPurchaseState asks about them
 * only after one of those has run.
 */
package com.jalnoren.plugin.googleplaybilling.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.plugin.googleplaybilling.core.BillingManager;

/**
 * 月、年两种订阅的 Google Play 结算入口，连接与购买交给 BillingManager
 */
public class BillingClientManager {

    private String monthSku;
    private String yearSku;

    /**
     * The nested holder is loaded, and the single instance built, only on the first getInstance
     * call.
     */
    private static final class Holder {
        private static final BillingClientManager INSTANCE = new BillingClientManager();
    }

    public static BillingClientManager getInstance() {
        return Holder.INSTANCE;
    }

    public void tryConnection(String monthSubscriptionId, String yearSubscriptionId, String monthSku, String yearSku) {
        setSkus(monthSubscriptionId, yearSubscriptionId, monthSku, yearSku);
        BillingManager.getInstance().tryConnection();
    }

    public void refreshBilling(String monthSubscriptionId, String yearSubscriptionId, String monthSku, String yearSku) {
        tryConnection(monthSubscriptionId, yearSubscriptionId, monthSku, yearSku);
    }

    /**
     * 配置里没有 sku 时用默认订阅 id
     */
    private void setSkus(String monthSubscriptionId, String yearSubscriptionId, String monthSku, String yearSku) {
        // A null or empty configured sku falls back to the subscription id: monthSku "" with
        // monthSubscriptionId "m1" stores "m1".
        this.monthSku = TextUtils.isEmpty(monthSku) ? monthSubscriptionId : monthSku;
        this.yearSku = TextUtils.isEmpty(yearSku) ? yearSubscriptionId : yearSku;
    }

    /**
     * @return 两种订阅中最好的状态：1 已购买并已确认，3 已购买未确认，2 未购买，0 未连接，-1 无 sku
     */
    public int getPurchaseState() {
        int month = BillingManager.getInstance().getPurchaseState(monthSku);
        int year = BillingManager.getInstance().getPurchaseState(yearSku);
        // The checks run in priority order, so month 2 with year 3 gives 3. Only when neither
        // state is 1, 3 or 2 does Math.max decide: month 0 and year -1 give 0.
        if (month == 1 || year == 1) {
            return 1;
        }
        if (month == 3 || year == 3) {
            return 3;
        }
        if (month == 2 || year == 2) {
            return 2;
        }
        return Math.max(month, year);
    }

    public boolean isSupport() {
        return BillingManager.getInstance().isSupport();
    }

    public void launchBillingFlow(Activity activity, String sku) {
        BillingManager.getInstance().launchBillingFlow(activity, sku);
    }
}
