/*
 * Builds the request that reports a push click. The constructor creates a Retrofit-style service
 * through the shared BBNetwork instance and passes in an OkHttp client built from the analysis
 * builder, or null when no builder is set. sumbitPushClick wraps the plan ID in a PushClickEntry
 * and posts it to BASE_HTTP_URL plus "ActionData/PushClick".
 */
package com.ralbetec.android.analysis.sharjah.business.model;

import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.bean.PushClickEntry;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.IBBNetwork;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class PushClickModel extends BaseModel {
    private TokenModelService tokenModelService;

    public PushClickModel() {
        // Stays null when BBSharjahAnalysis has no builder, and create then receives null for the
        // client.
        OkHttpClient okHttpClient = null;
        IBBNetwork bbNetwork = BBNetwork.getInstance();
        if(BBSharjahAnalysis.getBuilder()!=null){
            okHttpClient = BBSharjahAnalysis.getBuilder().build();
        }

        tokenModelService = bbNetwork.create(TokenModelService.class,okHttpClient);
    }

    /**
     * The headers ask for a gzip-encoded request body and an identity-encoded response, and they
     * name a dynamic header class for the network layer.
     */
    public interface TokenModelService {
        /**
         * 提交推送点击数据
         *
         * @param url 请求地址
         * @param pushClickEntry 推送点击数据
         * @return BaseResponse
         */
        @Headers({"dynamic-header:com.ralbetec.android.analysis.sharjah.network.head.SharjahAESHeader", "Content-Encoding:gzip", "Accept-Encoding:identity"})
        @POST
        Observable<BaseResponse<PushClickEntry>> submitToken(@Url String url, @Body PushClickEntry pushClickEntry);
    }



    public Observable<BaseResponse<PushClickEntry>> sumbitPushClick(String pushPlanID){
        String url = BASE_HTTP_URL + "ActionData/PushClick";
        PushClickEntry pushClickEntry = new PushClickEntry();
        pushClickEntry.setPushPlanID(pushPlanID);
         // The Observable is returned unsubscribed, so nothing is sent until the caller subscribes
         // and picks the schedulers.
         return tokenModelService.submitToken(url,pushClickEntry);
    }
}
