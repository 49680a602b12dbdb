/*
 * Network helpers: one turns any object into a JSON OkHttp request body using a new Gson, and the
 * other reports whether the device has an available active network.
 */
package com.ralbetec.jalnoren.account.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.utils.KidsLogUtil;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 网络工具类方法
 */
public class NetUtil {
    public static RequestBody createRequestBody(Object object) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(object));
    }

    public static boolean isNetActive(Context context) {
        boolean isNetActive = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Returns false when there is no active network or it is not available; any exception
            // is logged and also gives false.
            isNetActive = activeNetInfo != null && activeNetInfo.isAvailable();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return isNetActive;
    }
}
