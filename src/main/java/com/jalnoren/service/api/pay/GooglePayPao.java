/*
 * Static facade over the Google Play billing plugin at route /Plugin_GooglePay/GooglePay. Each
 * method looks the plugin up afresh through getPlugin and forwards the call. When no plugin is
 * routed, collection getters return a new empty HashMap or ArrayList, nullable getters return
 * null, boolean checks return false and commands do nothing. Connecting, querying products and
 * querying purchase state are started through separate calls, and the getters return what the
 * plugin reports.
 */
package com.jalnoren.service.api.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayPao {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private GooglePayPao() {
    }

    /**
     * Without the plugin, a fresh empty map is returned on each call, so mutating it affects
     * nothing else; the plugin's own return is passed through as is.
     */
    @NonNull
    public static Map<String, GoogleProductBean> getAllProductMap() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getAllProductMap();
        }
        return new HashMap<>();
    }

    @NonNull
    public static List<GooglePurchaseBean> getAllPurchaseList() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getAllPurchaseList();
        }
        return new ArrayList<>();
    }

    @NonNull
    public static Map<String, GoogleSkuDetail> getAllSkuDetailMap() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getAllSkuDetailMap();
        }
        return new HashMap<>();
    }

    @NonNull
    public static List<GoogleProductBean> getAppProductList() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getAppProductList();
        }
        return new ArrayList<>();
    }

    /**
     * Null both when the plugin is absent and when the plugin itself returns null.
     */
    @Nullable
    public static GoogleSubscribeOfferBean getMaxFirstOfferBean() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getMaxFirstOfferBean();
        }

        return null;
    }

    @NonNull
    public static List<String> getProductIDList() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getProductIDList();
        }
        return new ArrayList<>();
    }

    @NonNull
    public static List<GoogleProductBean> getProductList() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getProductList();
        }
        return new ArrayList<>();
    }

    /**
     * realTime is forwarded untouched; without the plugin the result is null whatever its value.
     */
    @Nullable
    public static GooglePurchaseBean getPurchase(boolean realTime) {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getPurchase(realTime);
        }
        return null;
    }

    @NonNull
    public static List<GooglePurchaseBean> getPurchaseList() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getPurchaseList();
        }
        return new ArrayList<>();
    }

    @NonNull
    public static List<GoogleSkuDetail> getSkuDetailList() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.getSkuDetailList();
        }
        return new ArrayList<>();
    }


    /**
     * A false here cannot distinguish a disconnected client from a missing plugin.
     */
    public static boolean isConnect() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.isConnect();
        }
        return false;
    }

    public static boolean isOrderEffective() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.isOrderEffective();
        }
        return false;
    }


    public static boolean isPurchase() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.isPurchase();
        }
        return false;
    }

    /**
     * Asks the plugin whether it supports a fixed feature key; the key is a literal in this
     * method, not taken from the caller.
     */
    public static boolean isSupportProductDetail() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            return iGooglePay.isSupport("fff");
        }
        return false;
    }

    public static void startConnect() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            iGooglePay.startConnect();
        }
    }

    /**
     * When the plugin is absent the success callback is never invoked, so callers should not rely
     * on it to continue a flow.
     */
    public static void startPay(String skuID, String tag, boolean isVipDialog, @Nullable ModuleCallBack<Boolean> success) {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            iGooglePay.startPay(skuID, tag, isVipDialog, success);
        }
    }

    /**
     * Same as startPay without the isVipDialog flag; the callback is likewise dropped when there
     * is no plugin.
     */
    public static void startPayAuto(String skuID, String tag, @Nullable ModuleCallBack<Boolean> success) {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            iGooglePay.startPayAuto(skuID, tag, success);
        }
    }

    public static void startQueryProduct() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            iGooglePay.startQueryProduct();
        }
    }

    /**
     * autoConnect is handed to the plugin as is; nothing here connects first.
     */
    public static void startQueryPurchaseState(boolean autoConnect) {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            iGooglePay.startQueryPurchaseState(autoConnect);
        }
    }


    /**
     * Does nothing when no plugin is routed.
     */
    public static void stopConnect() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            iGooglePay.stopConnect();
        }
    }

    public static void toGoogleSubscribeManage() {
        IGooglePay iGooglePay = getPlugin();
        if (iGooglePay != null) {
            iGooglePay.toGoogleSubscribeManage();
        }
    }

    /**
     * Not cached: every facade call repeats the route lookup and casts the result, which each
     * caller checks for null.
     */
    private static IGooglePay getPlugin() {
        return (IGooglePay) ARouteModuleManager.get().getPlugin("/Plugin_GooglePay/GooglePay");
    }
}
