/*
 * Retrofit endpoint for the area domain, declared as a Kotlin suspend function at a fixed absolute
 * URL.
 */
package com.jalnoren.ralbetec.jalnoren.color.api;

import com.jalnoren.ralbetec.jalnoren.color.api.resp.DomainBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface DomainApiService {
    @Headers({"dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader"})
    @Nullable
    @GET("https://areadataapi.kidsapp.example/AreaData/Domain")
    Object initAreaDomain(@NotNull Continuation<? super BaseResponse<DomainBean>> $completion);
}
