package com.jalnoren.plugins.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

public interface IGooglePlayBilling extends IARouteBaseProvider {

    void refreshBilling();

    boolean isSupport();

    void tryConnection();

    /**
     * @return 1 已购买并已确认，2 未购买，3 已购买未确认，0 未连接
     */
    int getPurchaseState();

    void launchBillingFlow(Activity activity, String sku);

    /**
     * 打开 Google Play 的订阅管理页
     */
    default void launchSubscriptionsManager(Activity activity, String packageName) {
        // With no activity there is nothing to start the page from.
        if (activity == null) {
            return;
        }
        // packageName is appended to the query exactly as given.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?package=" + packageName));
        // If no app can open the link, the failure is logged and dropped.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 订阅是否有效（已购买，含尚未确认的购买）
     */
    default boolean isOrderEffective() {
        int state = getPurchaseState();
        // State 3 counts as well: bought but not yet acknowledged. States 0 and 2 do not count.
        return state == 1 || state == 3;
    }
}
