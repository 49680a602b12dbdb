/*
 * Declares one Retrofit GET that fetches the user's unread count from a caller-supplied full URL,
 * with the same dynamic-header entry as the other services.
 */
package com.jalnoren.net;

import com.jalnoren.bean.UserUnReadBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface StaffService {

    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET
    Observable<BaseResponse<UserUnReadBean>> getUserUnreadCount(@Url String url);
}
