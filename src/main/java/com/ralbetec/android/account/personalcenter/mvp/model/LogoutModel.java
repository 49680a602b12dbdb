/*
 * Ends the session or deletes the account through two endpoints under the host from getHost(),
 * both returning a raw BaseResponse with untyped data. Logout is a GET with no body; deletion
 * POSTs the captcha number in a JsonObject. Each method returns the Retrofit Observable, so the
 * request runs only when a caller subscribes.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class LogoutModel extends BaseModel {
    private LogoutService logoutService = BBNetwork.getInstance().create(LogoutService.class);//登出、账号删除

    //登出
    public Observable<BaseResponse> logout() {
        String url = getHost() + "OAuthApi/Loginout";
        return logoutService.logout(url);
    }

    //账号删除
    public Observable<BaseResponse> deleteAccount(String captchaNo) {
        JsonObject object = new JsonObject();
        // The captcha string is sent unchanged under the capitalized key CaptchaNo.
        object.addProperty("CaptchaNo", captchaNo);
        String url = getHost() + "OAuthApi/DeleteAccount";
        return logoutService.deleteAccount(url, object);
    }

    /**
     * Both calls carry the dynamic-header entry naming BusinessXXTeaHeader, the same as the other
     * models.
     */
    public interface LogoutService {
        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse> logout(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> deleteAccount(@Url String url, @Body JsonObject jsonObject);

    }
}
