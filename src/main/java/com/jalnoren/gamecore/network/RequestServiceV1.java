package com.jalnoren.gamecore.network;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 通讯协议 Retrofit接口
 */
public interface RequestServiceV1 {
    /***
     * 游戏get请求
     * @url url地址
     * @return 返回的字符串带有解密请求
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET
    Observable<ResponseBody> getRequest(@Url String url);

    /**
     * 游戏post请求
     *
     * @param url  url地址
     * @param body body数据
     * @return 返回的字符串带有解密请求
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @POST
    Observable<ResponseBody> postRequest(@Url String url, @Body JSONObject body);

    /**
     * 游戏文件上传请求
     *
     * @param url  url地址
     * @param body 文件流数据
     * @return 返回的字符串带有解密请求
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Body RequestBody body);

}
