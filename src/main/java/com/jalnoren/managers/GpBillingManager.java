/*
 * Supplies the app's Google Play billing implementation. getInstance resolves a billing plugin
 * through the router: it prefers the Google Play plugin, then the Huawei overseas pay provider if
 * that also implements IGooglePlayBilling, and otherwise falls back to this class. Whatever is
 * resolved first, fallback included, is cached in a static field and never looked up again. The
 * fallback reports no support, only logs on connection and purchase calls, and returns NO_FIND as
 * its purchase state. Its lifecycle calls still pass through PluginLifecycleHelper.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.jalnoren.plugins.interfaces.IGooglePlayBilling;
import com.ralbetec.android.base.util.AppLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GpBillingManager implements IGooglePlayBilling {
    /**
     * Null until the first getInstance call; once set, it is never reassigned.
     */
    private static IGooglePlayBilling instance;
    private static final String TAG = "BillingManager";

    private GpBillingManager() {

    }

    public static IGooglePlayBilling getInstance() {
        if (null == instance) {
            instance = (IGooglePlayBilling) ArouterHub.getInstance().getProvider("/Plugin_GooglePlayBilling/GooglePlayBilling");
        }
        if (null == instance) {
            // Held as the base provider type and checked with instanceof before it is used as
            // billing, so a provider of another type is skipped.
            IARouteBaseProvider provider = (IARouteBaseProvider) ArouterHub.getInstance().getProvider("/Plugin_HuaweiPay_Overseas/HuaweiPay_Overseas");
            if (provider instanceof IGooglePlayBilling) {
                instance = (IGooglePlayBilling) provider;
            }
        }
        if (null == instance) {
            instance = new GpBillingManager();
        }
        return instance;
    }


    /**
     * Source-retained, so these constants only constrain String arguments at build time and leave
     * no annotation at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PurchaseSku.SUBS_SKU_TEST, PurchaseSku.SUBS_SKU_MONTH, PurchaseSku.SUBS_SKU_YEAR})
    public @interface PurchaseSku {
        String SUBS_SKU_TEST = "android.test.purchased";
        String SUBS_SKU_MONTH = "subs_vip";
        String SUBS_SKU_YEAR = "subs_vip_year";
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PurchaseState.UNKNOEN, PurchaseState.NO_FIND,
            PurchaseState.DISCONNECT, PurchaseState.PURCHASE_OK,
            PurchaseState.PURCHASE_FAILED, PurchaseState.PURCHASE_WAIT_ACKNOWLEDGED})
    public @interface PurchaseState {
        int UNKNOEN = -1; //正在初始化
        int NO_FIND = -2; //服务没打开
        int DISCONNECT = 0; // 服务断开
        int PURCHASE_OK = 1; // 购买成功
        int PURCHASE_FAILED = 2; // 购买失败
        int PURCHASE_WAIT_ACKNOWLEDGED = 3; // 等待 确认，去官方确认
    }

    @Override
    public void init(Context application) {
        PluginLifecycleHelper.initPlugin(this, application);
    }

    @Override
    public void permissionAgreeInit() {
        PluginLifecycleHelper.onPermissionAgree(this);
    }

    @Override
    public void refreshBilling() {

    }

    @Override
    public boolean isSupport() {
        AppLogger.i(TAG, "插件没打进去");
        return false;
    }


    @Override
    public void tryConnection() {
        AppLogger.i(TAG, "插件没打进去");
    }

    /**
     * The fallback always reports NO_FIND (-2), the value for a billing service that is not
     * available.
     */
    @Override
    public int getPurchaseState() {
        AppLogger.i(TAG, "插件没打进去");
        return PurchaseState.NO_FIND;
    }

    @Override
    public void launchBillingFlow(Activity activity, String sku) {
        AppLogger.i(TAG, "插件没打进去");
    }

    @Override
    public void launchSubscriptionsManager(Activity activity, String origin_packname) {

    }

    @Override
    public boolean isOrderEffective() {

        return false;
    }

    @Override
    public void release() {

        PluginLifecycleHelper.onRelease(this);
    }
}
