/*
 * Forwards billing operations to the BillingClientManager singleton, pairing the subscription ids
 * "subs_vip" and "subs_vip_year" with the month and year SKUs taken from AppGlobal. In the main
 * process, a connection is attempted at application create. launchBillingFlow maps the two
 * subscription ids to their configured SKUs and gives up when that SKU is empty. It passes the
 * test id only in debug builds and passes any other id unchanged.
 */
package com.jalnoren.plugin.googleplaybilling;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.googleplaybilling.manager.BillingClientManager;
import com.jalnoren.plugins.interfaces.IGooglePlayBilling;

/**
 * 描述：应用内支付插件
 */
public class PluginGooglePlayBilling extends BasePlugin implements IGooglePlayBilling {

    /**
     * launchBillingFlow compares against string literals, not these fields, so changing a field
     * does not change that mapping.
     */
    String monthSubscriptionId = "subs_vip";
    String yearSubscriptionId = "subs_vip_year";

    @Override
    public void onApplicationCreate() {
        super.onApplicationCreate();
        if (App.get().isMainProcess()) {
            tryConnection();
        }
    }

    @Override
    public int getPurchaseState() {
        return BillingClientManager.getInstance().getPurchaseState();
    }

    @Override
    public boolean isSupport() {
        return BillingClientManager.getInstance().isSupport();
    }

    @Override
    public void tryConnection() {
        // SKUs are read from AppGlobal on every call, so a later refreshBilling uses whatever
        // values are current then.
        BillingClientManager.getInstance().tryConnection(monthSubscriptionId, yearSubscriptionId, AppGlobal.getMonthSku(),
                AppGlobal.getYearSku());
    }

    @Override
    public void refreshBilling() {
        BillingClientManager.getInstance().refreshBilling(monthSubscriptionId, yearSubscriptionId, AppGlobal.getMonthSku(),
                AppGlobal.getYearSku());
    }

    @Override
    public void launchBillingFlow(Activity activity, String skuId) {
        // For example, "subs_vip" with a month SKU "m1" launches "m1", while an empty month SKU
        // returns without launching and without any callback.
        if ("android.test.purchased".equals(skuId)) {
            if (!App.get().debug) {
                return;
            }
            BillingClientManager.getInstance().launchBillingFlow(activity, skuId);
        } else if ("subs_vip".equals(skuId)) {
            if (TextUtils.isEmpty(AppGlobal.getMonthSku())) {
                return;
            }
            BillingClientManager.getInstance().launchBillingFlow(activity, AppGlobal.getMonthSku());
        } else if ("subs_vip_year".equals(skuId)) {
            if (TextUtils.isEmpty(AppGlobal.getYearSku())) {
                return;
            }
            BillingClientManager.getInstance().launchBillingFlow(activity, AppGlobal.getYearSku());
        } else {
            // Any other id, including an actual SKU, goes to the manager unchanged.
            BillingClientManager.getInstance().launchBillingFlow(activity, skuId);
        }
    }
}
