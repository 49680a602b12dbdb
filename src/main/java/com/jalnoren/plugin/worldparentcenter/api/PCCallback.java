/*
 * Adapts Retrofit's Callback into two hooks. An HTTP success passes the body to onSuccess, and an
 * HTTP error passes the error-body text to onFail. A transport failure passes the throwable's
 * toString() to onFail.
 */
package com.jalnoren.plugin.worldparentcenter.api;

import com.ralbetec.android.base.util.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PCCallback<T> implements Callback<T> {

    protected abstract void onSuccess(T t);

    protected abstract void onFail(String errorMsg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else {
                onFail(response.errorBody().string());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            onFail(t.toString());
        } catch (Exception e1) {
            L.e(e1);
        }
    }
}
