/*
 * Declares two Retrofit GET calls for an activity, one returning its ActivityData and one,
 * receive, returning an ActivityAward, each sent to a caller-supplied URL with the activity ID as
 * a query.
 */
package com.jalnoren.net;

import com.jalnoren.service.api.playcard.bean.ActivityAward;
import com.jalnoren.service.api.playcard.bean.ActivityData;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ActivityApiService {
    //动态设置请求头
    @Headers({ "dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET
    Observable<BaseResponse<ActivityData>> getActivityData(@Url String url, @Query("activityID") String activityID);

    @Headers({ "dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET
    Observable<BaseResponse<ActivityAward>> receive(@Url String url, @Query("activityID") String activityID);
}
