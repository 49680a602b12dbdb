/*
 * Adapts a stream of Retrofit responses into two callbacks. onNext passes a successful response
 * with a non-null body to onSuccess; every other outcome, including stream errors, goes to onFail
 * with a Throwable whose message is a code, an underscore and a detail. Subclasses override
 * onSuccess and onFail, which both do nothing by default.
 */
package com.ralbetec.jalnoren.bbnetwork;

import com.ralbetec.jalnoren.network.BaseSimpleObserver;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import retrofit2.Response;

/**
 * Description：业务处理Response的Observer <br>
 */
public abstract class BBResponseObserver<T> extends BaseSimpleObserver<Response<T>> {
    @Override
    public void onComplete() {
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        try {
            // Stream errors carry no Response, so onFail gets null and the code -999; for example,
            // an error with message "timeout" becomes "-999_timeout".
            onFail(null, new Throwable("-999" + "_" + e.getMessage()));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onNext(@NonNull Response<T> tResponse) {
        try {
            if (tResponse.isSuccessful() && tResponse.body() != null) {
                onSuccess(tResponse.body());
            } else {
                try {
                    // A non-2xx status or a null body reports the HTTP code; for example, 404
                    // gives "404_resopnse error".
                    onFail(tResponse, new Throwable(tResponse.code() + "_" + "resopnse error"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable t) {
            try {
                // Reached when onSuccess or the body check throws; the failure is reported as -995
                // followed by the exception's toString.
                onFail(tResponse, new Throwable("-995" + "_" + t.toString()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求成功
     */
    public void onSuccess(@NonNull T object) {
    }

    /**
     * 请求失败
     */
    public void onFail(@Nullable Response<T> response, @NonNull Throwable e) {
    }
}
