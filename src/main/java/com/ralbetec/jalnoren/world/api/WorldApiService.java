/*
 * A Retrofit service that posts a JSON feedback body to a URL given by the caller and returns an
 * RxJava Observable of the wrapped response. It also sends a dynamic-header entry whose value
 * names a header class.
 */
package com.ralbetec.jalnoren.world.api;

import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WorldApiService {

    /**
     * 意见反馈
     *
     * @param url  请求地址
     * @param body 请求内容
     * @return 请求结果
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @POST
    Observable<BaseResponse<Object>> postFeedback(@Url String url, @Body JsonObject body);
}
