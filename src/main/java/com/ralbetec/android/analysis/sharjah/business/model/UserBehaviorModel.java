/*
 * Sends a list of behavior entries in one POST to ActionData/UserBehavior under the base address
 * and returns the server reply as an RxJava Observable. The Retrofit service is built once per
 * model, using the OkHttpClient from BBSharjahAnalysis's builder when one is set.
 */
package com.ralbetec.android.analysis.sharjah.business.model;

import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class UserBehaviorModel extends BaseModel {
    private final UserBehaviorModelService service;

    public UserBehaviorModel() {
        OkHttpClient okHttpClient = null;
        if (BBSharjahAnalysis.getBuilder() != null) {
            okHttpClient = BBSharjahAnalysis.getBuilder().build();
        }
        service = BBNetwork.getInstance().create(UserBehaviorModelService.class, okHttpClient);
    }

    public interface UserBehaviorModelService {
        /**
         * The dynamic-header value names SharjahAESHeader, the class the converter factory matches
         * to pick AES handling. The other two headers declare a gzip-encoded body and ask for an
         * uncompressed reply.
         */
        @Headers({"dynamic-header:com.ralbetec.android.analysis.sharjah.network.head.SharjahAESHeader", "Content-Encoding:gzip", "Accept-Encoding:identity"})
        @POST
        Observable<BaseResponse<UserBehaviorEntry>> userBehavior(@Url String url, @Body List<UserBehaviorEntry> entries);
    }

    public Observable<BaseResponse<UserBehaviorEntry>> userBehavior(List<UserBehaviorEntry> entries) {
        return service.userBehavior(BASE_HTTP_URL + "ActionData/UserBehavior", entries);
    }
}
