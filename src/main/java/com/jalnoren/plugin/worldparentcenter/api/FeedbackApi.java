package com.jalnoren.plugin.worldparentcenter.api;

import com.jalnoren.plugin.worldparentcenter.bean.FeedBackBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface FeedbackApi {

    /**
     * 意见反馈：the same request as the world's feedback (FeedBack/SetFeedBack), with the parent center's form.
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @POST
    Observable<BaseResponse<Object>> setFeedBack(@Url String url, @Body FeedBackBean bean);
}
