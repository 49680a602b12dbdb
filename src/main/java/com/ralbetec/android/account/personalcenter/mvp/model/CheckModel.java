/*
 * Posts a keyword for checking and returns the server reply as an Observable of BaseResponse.
 * checkKeyWordRight wraps the keyword in a JSON object under the key KeyWord. It sends that object
 * to OAuthApi/CheckKeyWord, which is appended to BaseModel's host with no slash added between
 * them. The Retrofit service it calls is created once per model through the BBNetwork singleton.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 校验账号口令。
 */
public class CheckModel extends BaseModel {

    private final CheckService service = BBNetwork.getInstance().create(CheckService.class);

    public Observable<BaseResponse> checkKeyWordRight(String keyword) {
        JsonObject jo = new JsonObject();
        jo.addProperty("KeyWord", keyword);
        return service.checkKeyWordRight(getHost() + "OAuthApi/CheckKeyWord", jo);
    }

    public interface CheckService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> checkKeyWordRight(@Url String url, @Body JsonObject jo);
    }
}
