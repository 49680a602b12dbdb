/*
 * Static entry points to the subscription, reward and subscription-management screens. The first
 * two look up an ISubscribe plugin by router path and do nothing, or return false, when it is not
 * available; management first opens a verification step.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.interfaces.ISubscribe;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.utils.ActivityManager;

public class SubscribeManager {
    public static final int REQUEST_CODE = 21001;
    public static final int RESULT_CODE = 4096;
    public static final String EXTRAS_KEY_FROM_ID = "fromId";
    public static final String EXTRAS_KEY_CLOSE_REWARD = "extras_key_close_reward";
    public static final String EXTRAS_KEY_FROM = "from";


    public static boolean toRewardActivity(Activity activity, String from, boolean closeReward) {
        ISubscribe subscribe = getSubscribeImpl();
        if (subscribe != null) {
            // Returns the plugin's result; false also means no plugin was found.
            return subscribe.toRewardActivity(activity, from, closeReward);
        }
        return false;
    }

    public static void toSubscribeActivity(String from) {
        // Uses the current Activity and no fromId.
        toSubscribeActivity(ActivityManager.getDefault().getCurAct(), from, null);
    }

    public static void toSubscribeActivity(Activity activity, String from, String fromId) {
        ISubscribe subscribe = getSubscribeImpl();
        if (subscribe != null) {
            subscribe.toSubscribeActivity(activity, from, fromId);
        }
    }

    private static ISubscribe getSubscribeImpl() {
        return (ISubscribe) ARouteModuleManager.get().getPlugin("/Plugin_GoogleSubscribe/Subscribe");
    }


    public static void toSubscriptionsManager() {
        // Verification uses request code 8416; the callback opens Google subscription management
        // only when that code comes back with result 1.
        VerifyPao.showVerify(1, 8416, true, (requestCode, resultCode, data) -> {
            if (requestCode == 8416 && resultCode == 1) {
                GooglePayPao.toGoogleSubscribeManage();
            }
        }, null);
    }
}
