/*
 * Retrofit service with one GET call. The caller supplies the full URL, and loadQuestionInfos is
 * sent as a query parameter. The result is a BaseResponse emitted through an RxJava Observable,
 * and the request carries a dynamic-header whose value is a class name.
 */
package com.jalnoren.plugin.worldparentcenter.api;

import com.jalnoren.plugin.worldparentcenter.bean.QuestionInfoBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PCService {

    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @GET
    Observable<BaseResponse<QuestionInfoBean>> getFrequentQuestionInfos(@Url String url, @Query("loadQuestionInfos") int loadQuestionInfos);

}
