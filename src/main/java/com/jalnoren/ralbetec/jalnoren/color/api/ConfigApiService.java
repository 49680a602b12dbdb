/*
 * Retrofit definitions for fetching STS token data. Both methods send a GET to a URL given by the
 * caller through @Url, pass BusinessCode as a query parameter and carry the same dynamic-header
 * entry. The Observable form suits RxJava chains, and the Call form suits direct or synchronous
 * execution.
 */
package com.jalnoren.ralbetec.jalnoren.color.api;

import com.jalnoren.ralbetec.jalnoren.color.api.resp.StsTokenDataResp;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Sts信息
 */
public interface ConfigApiService {
    @NotNull
    @Headers({"dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader"})
    @GET
    Observable<BaseResponse<StsTokenDataResp>> getStsToken(@Url @NotNull String type, @Query("BusinessCode") @Nullable String businessCode);

    @NotNull
    @Headers({"dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader"})
    @GET
    Call<BaseResponse<StsTokenDataResp>> getStsTokenCall(@Url @NotNull String type, @Query("BusinessCode") @Nullable String businessCode);
}
