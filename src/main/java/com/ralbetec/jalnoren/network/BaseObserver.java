/*
 * Turns Rx callbacks for BaseResponse streams into the IErrorHandler callbacks. onNext sends
 * successful responses to onData and business failures to onError(ErrorEntity). onError sorts
 * throwables into network, empty-data and code errors, adding a readable detail message. onAfter
 * runs once per stream end, from onComplete or from the throwable path.
 */
package com.ralbetec.jalnoren.network;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.exception.NoDataException;

import io.reactivex.annotations.NonNull;
import io.reactivex.exceptions.CompositeException;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 观察者基类
 */
public abstract class BaseObserver<T> extends BaseSimpleObserver<BaseResponse<T>> implements IErrorHandler {


    @Override
    public void onError(@NonNull Throwable e) {
        //获取具体的错误描述
        String errorMsg = getExceptionMessage(e);
        ErrorEntity error;
        // Timeouts, refused connections and unknown hosts count as network errors and share one
        // fixed user message. The detail message still tells them apart.
        if (e instanceof SocketTimeoutException
                || e instanceof ConnectException
                || e instanceof UnknownHostException) {
            error = new ErrorEntity(Constant.ERROR_TYPE_NET_EXCEPTION, "网络未连接，请检查网络设置", errorMsg);
        } else {
            if (e instanceof CompositeException) {
                CompositeException mCompositeException = (CompositeException) e;
                // For a composite, only the first wrapped exception is handled, and the method
                // returns right away so onAfter is not called twice. An empty composite falls
                // through and is treated as a code error.
                if (mCompositeException.getExceptions().size() > 0) {
                    onError(mCompositeException.getExceptions().get(0));
                    return;
                }
            }
            if (e instanceof NoDataException) {
                error = new ErrorEntity(Constant.ERROR_TYPE_DATA_EMPTY_EXCEPTION, "data is null", errorMsg);
            } else {
                // Any other throwable becomes a code error whose message comes from the HTTP error
                // body or from handleErrorMsg.
                error = new ErrorEntity(Constant.ERROR_TYPE_CODE_EXCEPTION, getErrorMsg(e), errorMsg);
            }
        }
        onError(error);
        onAfter();
    }


    @Override
    public void onComplete() {
        onAfter();
    }

    @Override
    public void onNext(@NonNull BaseResponse<T> response) {
        if (response.isSuccess()) {
            onData(response);
        } else {
            // A business failure reports the server's code and message. onAfter is not called
            // here; it runs from onComplete when the stream ends normally.
            onError(new ErrorEntity(response.getCode(), response.getMsg(), "业务错误"));
        }
    }



    public abstract void onData(BaseResponse<T> response);

    /**
     * 请求结束（完成或出错）后回调
     */
    public abstract void onAfter();


    private String getErrorMsg(Throwable e) {
        String message = null;
        try {
            if (e instanceof HttpException) {
                String errorMsg = null;
                // An HttpException carries the body of the failed response; reading it consumes
                // it. An IO failure while reading leaves the message null.
                ResponseBody body = ((HttpException) e).response().errorBody();
                if (null != body) {
                    errorMsg = body.string();
                }
                message = errorMsg;
            } else {
                message = handleErrorMsg(e);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return message;
    }

    private String getExceptionMessage(Throwable e) {
        String msg = "未知错误";
        // Starts from the throwable's own message, or a generic fallback when that is empty. Any
        // listed type then replaces it with a fixed description.
        if (!TextUtils.isEmpty(e.getMessage())) {
            msg = e.getMessage();
        }
        if (e instanceof UnknownHostException) {
            msg = "网络错误（包括无网络）";
        } else if (e instanceof HttpException) {
            msg = "请求失败（包括链接不存在）";
        } else if (e instanceof MalformedJsonException
                || e instanceof JsonParseException
                || e instanceof JSONException) {
            msg = "解析错误";
        } else if (e instanceof ConnectException) {
            msg = "连接失败";
        } else if (e instanceof TimeoutException) {
            msg = "请求超时";
        } else if (e instanceof SocketTimeoutException) {
            msg = "连接超时";
        } else if (e instanceof SocketException) {
            msg = "连接断开";
        } else if (e instanceof EOFException) {
            msg = "解析异常";
        } else if (e instanceof SSLException) {
            msg = "证书错误";
        }
        // RxJava reports a mapper that returned null with this exact message; it is shown as no
        // data.
        if ("The mapper function returned a null value.".equals(msg)) {
            msg = "无数据";
        }
        return msg;
    }


    /**
     * 处理错误信息,子类可根据项目需求，覆盖此方法
     */
    protected String handleErrorMsg(Throwable e) {
        return e.getMessage();
    }

}
