package com.jalnoren.plugin.fcmpush.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.analytics.point.app.AioPushPoint;

/**
 * Keeps the FCM token and hands it to the analytics SDK, which sends it with its reports.
 */
public class FcmTokenStore {
    /**
     * Push platform code of FCM in the analytics reports.
     */
    public static final int PLATFORM_FCM = 1;
    private static final String SP_NAME = "fcm_push";
    private static final String KEY_TOKEN = "fcm_token";

    private static SharedPreferences sp() {
        // The Aiolos application must be set before any token read or write.
        Context context = AiolosManager.getInstance().getApplication();
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        // apply() writes to disk later, but getToken() sees the new value at once.
        sp().edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken() {
        // An empty string means no token has been saved.
        return sp().getString(KEY_TOKEN, "");
    }

    public static void uploadToken() {
        String token = getToken();
        // Nothing is submitted until a token has been saved.
        if (!TextUtils.isEmpty(token)) {
            Aiolos.getInstance().submitPushToken(token, PLATFORM_FCM);
        }
    }

    /**
     * The app was opened from the push that carries this url.
     */
    public static void onOpenUrl(String url) {
        AioPushPoint.setPushID(url);
    }
}
