/*
 * Sends a crash summary as JSON to the crash endpoint, using the singleton's context set through
 * setContext. reportCrash checks the network first, builds an error record from the exception name
 * and message, and serializes it with Gson. It then posts the record with a callback. The callback
 * only logs the outcome, and first decrypts the response body when the global config marks request
 * data as encoded.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.crypto.AesUtil;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.pojo.AiolosErrorData;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *崩溃上报
 */
public class CrashReporter {

    private static final CrashReporter instance = new CrashReporter();

    private Context context;
    public static synchronized CrashReporter getInstance(){
        return instance;
    }

    private CrashReporter(){

    }

    public void setContext(Context context){
        this.context = context;
    }

    public void reportCrash(String threadMsg,String exceptionName,String exceptionMsg,String stackMsg) {
        // With no network the report is dropped, not kept for later.
        if (!(NetworkUtil.isNetworkAvailable(context))) {
            Log.e("【崩溃】:", "无网络，不进行上报！");
            return;
        }

        AiolosErrorData aiolosErrorData = new AiolosErrorData();

        String errorMsg = "";
        // The placeholder text is used only when both parts are empty; if only one is empty the
        // other is still sent, e.g. a null name and the message "boom" give "【null】boom".
        if (TextUtils.isEmpty(exceptionName) && TextUtils.isEmpty(exceptionMsg)) {
            errorMsg = "外层传递的信息为空";
        }else {
            errorMsg = "【" + exceptionName + "】" + exceptionMsg;
        }
        aiolosErrorData.errorMsg = errorMsg;

        Gson gson = new Gson();
        String jsonData = gson.toJson(aiolosErrorData);
        AiolosLog.info("【崩溃】:","jsonData：" + jsonData);
        AiolosLog.info("【崩溃】:","url：" + ApiUrls.getCrashUrl());
        // The outcome reaches this code only through this callback, which logs it and gives
        // nothing back to reportCrash's caller.
        HttpClient.getInstance().post(ApiUrls.getCrashUrl(), jsonData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("【崩溃】:", "上报失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        Log.e("【崩溃】:", "上报成功");
                        // The body is read once here; any error while reading or decrypting it is
                        // caught and printed below rather than thrown.
                        String responseData = response.body().string();
                        AiolosLog.info("【崩溃】:","responseData："+responseData);
                        if (AiolosGlobals.getConfig().isEnCodeRequestData()) {
                            responseData = AesUtil.decrypt(responseData);
                        }
                        AiolosLog.info("【崩溃】:","decodeStr："+responseData);
                    } else {
                        Log.e("【崩溃】:", "上报失败：" + response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
