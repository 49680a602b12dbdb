/*
 * Routes payment actions to a payment plugin registered in the router under a given name, falling
 * back to PayPao when the name is empty or unregistered. toPay keeps its request in static fields
 * so retryToPay can repeat it later from the current activity. The query, restore and subscription
 * calls take a plugin name each time; when it is missing they do nothing or report false.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.activity.PayBridgeActivity;
import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.bean.PurchaseDataBean;
import com.jalnoren.plugins.interfaces.IGamePay;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.utils.ActivityManager;

import io.reactivex.Observer;

import java.util.ArrayList;

public class PayManager {

    /**
     * The last request passed to toPay; each call overwrites it, and only retryToPay reuses it.
     */
    private static String payPluginName;
    private static String payMethod;
    private static PurchaseDataBean data;


    /**
     * @param context      上下文
     * @param data         支付对象
     * @param payPluginName 支付渠道
     */
    public static void toPay(Activity context, PurchaseDataBean data, String payPluginName, String payMethod) {
        PayManager.data = data;
        PayManager.payPluginName = payPluginName;
        PayManager.payMethod = payMethod;
        if (!TextUtils.isEmpty(payPluginName) && ArouterHub.getInstance().getProvider(payPluginName) != null) {
            PayBridgeActivity.Companion.toActivity(context, data, payPluginName, payMethod);
        } else {
            // The fallback receives only the purchase data; payPluginName and payMethod are not
            // passed on.
            PayPao.toPay(context, data);
        }
    }

    /**
     * 重试支付
     */
    public static void retryToPay() {
        // Does nothing until toPay has run at least once.
        if (data == null) {
            return;
        }
        // Marks the purchase data as a retry before sending it again; this changes the same object
        // that toPay stored.
        data.setRetryType(-1);
        if (!TextUtils.isEmpty(payPluginName) && ArouterHub.getInstance().getProvider(payPluginName) != null) {
            PayBridgeActivity.Companion.toActivity(ActivityManager.getDefault().getCurAct(), data, payPluginName, payMethod);
        } else {
            PayPao.toPay(ActivityManager.getDefault().getCurAct(), data);
        }
    }


    /**
     * 查询是否订阅
     *
     * @param pluginName 插件名称
     * @param observer   接收查询结果
     */
    public static void hasSubscription(String pluginName, Observer<Boolean> observer) {
        if (TextUtils.isEmpty(pluginName) || ArouterHub.getInstance().getProvider(pluginName) == null) {
            // Only onNext is emitted on this path, with no onComplete or onError.
            observer.onNext(false);
        } else {
            IGamePay pay = (IGamePay) ArouterHub.getInstance().getProvider(pluginName);
            if (pay != null) {
                // The plugin receives an empty list and answers through the same observer.
                pay.hasSubscription(new ArrayList<>(), observer);
            } else {
                observer.onNext(false);
            }
        }
    }


    /**
     * 恢复购买
     *
     * @param pluginName 插件名称
     */
    public static void restorePay(String pluginName) {
        if (!TextUtils.isEmpty(pluginName) && ArouterHub.getInstance().getProvider(pluginName) != null) {
            IGamePay pay = (IGamePay) ArouterHub.getInstance().getProvider(pluginName);
            if (pay != null) {
                pay.restorePay();
            }
        }
    }

    /**
     * 显示订阅
     *
     * @param pluginName 插件名称
     */
    public static void showSubscription(String pluginName) {
        if (!TextUtils.isEmpty(pluginName) && ArouterHub.getInstance().getProvider(pluginName) != null) {
            IGamePay pay = (IGamePay) ArouterHub.getInstance().getProvider(pluginName);
            if (pay != null) {
                pay.showSubscription();
            }
        }

    }
}
