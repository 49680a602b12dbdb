/*
 * Base RxJava observer for account-center calls that routes each BaseResponse either to onData or
 * to onError. The error path builds an ErrorEntity from the response code, the message and a
 * detail string. This class only chooses the path and builds that entity.
 */
package com.ralbetec.android.account.base.mvp;

import android.text.TextUtils;

import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.annotations.NonNull;

/** ObserverAccountCenter */
public abstract class AccountCenterBaseObserver<T> extends BaseObserver<T> {

    /**
     * 成功回调
     *
     * @param tResponse 返回信息
     */
    @Override
    public void onNext(@NonNull BaseResponse<T> tResponse) {
        // A response whose code is "__Cache__" goes to onData too, even when isSuccess is false.
        if (tResponse.isSuccess() || "__Cache__".equals(tResponse.getCode())) {
            onData(tResponse);
        } else {
            //对结果进行约束进行判断，做一次保护解析，有问题可以直接返回解析错误，不至于导致闪退
            if (tResponse.getData() != null) {
                String json = GsonUtils.toJson(tResponse.getData());
                if (!TextUtils.isEmpty(json)) {
                    // Any non-empty serialized text, an object, an array or a plain value, is
                    // passed on as the error detail.
                    onError(new ErrorEntity(tResponse.getCode(), tResponse.getMsg(), json));
                } else {
                    // Reached when serialization gives empty text; the data's own toString
                    // supplies the detail instead.
                    onError(
                            new ErrorEntity(
                                    tResponse.getCode(),
                                    tResponse.getMsg(),
                                    tResponse.getData().toString()));
                }
            } else {
                // With no data at all, a fixed fallback text is the detail, so this branch still
                // passes a non-null detail.
                onError(
                        new ErrorEntity(
                                tResponse.getCode(),
                                tResponse.getMsg(),
                                "\u4e1a\u52a1\u9519\u8bef"));
            }
        }
    }
}
