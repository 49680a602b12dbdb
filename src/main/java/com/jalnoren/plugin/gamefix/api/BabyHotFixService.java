/*
 * Declares a Retrofit call that form-posts two version fields to a caller-supplied URL and returns
 * a hot-fix list response.
 */
package com.jalnoren.plugin.gamefix.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 游戏热修复接口
 */
public interface BabyHotFixService {
    @FormUrlEncoded
    @POST
    Call<BabyHotFixResponseBean> getHotFixList(@Url String url, @Field("version2d") String version2d, @Field("version3d") String version3d);
}
