/*
 * Declares a Retrofit endpoint that posts one multipart file part to a caller-given URL and emits
 * the server result wrapping a BaseFileBean.
 */
package com.jalnoren.net;

import com.jalnoren.bean.BaseFileBean;
import com.jalnoren.net.results.ServerResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 包含上传文件的网络接口
 */
public interface CommonApiService {
    @Multipart
    @POST
    Observable<ServerResult<BaseFileBean>> upload(@Url String url, @Part MultipartBody.Part file);
}
