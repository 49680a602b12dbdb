/*
 * Retrofit callback base that sends 2xx responses to onSuccess and every other outcome to onFail
 * with a code and message. Non-2xx responses give code 3000 with the HTTP status. Transport
 * failures give 3000 with a message from getExceptionMessage. An exception thrown by onSuccess
 * gives 9999 with its message. Exceptions from onFail itself are caught and printed or logged, so
 * none propagate back to Retrofit.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BBCallback<T> implements Callback<T> {

    protected abstract void onSuccess(Call<T> call, Response<T> response);

    protected abstract void onFail(int errorCode, String errorMsg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                onSuccess(call, response);
            } else {
                try {
                    // The detail is the status code plus a fixed suffix; a 404, for example, gives
                    // "404_resopnse error".
                    onFail(3000, response.code() + "_resopnse error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Reached when isSuccessful or onSuccess throws; the exception's message, which
                // may be null, becomes the detail.
                onFail(9999, e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        try {
            String errorMsg = getExceptionMessage(t);
            onFail(3000, errorMsg);
        } catch (Exception e) {
            LogUtil.e(() -> "Http", e);
        }
    }

    /**
     * 获取异常描述
     */
    public static String getExceptionMessage(Throwable throwable) {
        // The default detail is the full stack trace text, kept only for exception types not
        // matched below; a null throwable gives a fixed unknown-error text.
        String errorMsg = throwable != null ? StackTraceUtil.ex2String(throwable) : "未知错误";

        if (throwable instanceof UnknownHostException) {
            // An unknown host is split by connectivity: with no active network the message asks
            // the user to check network settings, otherwise it is a generic network error.
            if (!BBCallback$_lancet.com_ralbetec_jalnoren_AsmProxy_isNetActive()) {
                errorMsg = "当前无网络，请检查网络设置";
            } else {
                errorMsg = "网络错误";
            }
        } else if (throwable instanceof ConnectException) {
            // Must come before the SocketException branch below, since ConnectException is a
            // subclass of SocketException.
            errorMsg = "连接失败";
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = "连接超时";
        } else if (throwable instanceof HttpException) {
            errorMsg = "请求失败";
        } else if (throwable instanceof TimeoutException) {
            errorMsg = "请求超时";
        } else if (throwable instanceof SocketException) {
            errorMsg = "连接断开";
        } else if (throwable instanceof EOFException) {
            errorMsg = "解析异常";
        } else if (throwable instanceof MalformedJsonException || throwable instanceof JsonParseException || throwable instanceof JSONException) {
            // Parse errors append the stack trace to the message, unlike the other mapped types.
            errorMsg = "解析错误:" + StackTraceUtil.ex2String(throwable);
        } else if (throwable instanceof SSLException) {
            //证书错误
            errorMsg = "证书错误";
        }
        return errorMsg;
    }
}
