/*
 * Sends registration requests by email or phone, and submits an activity ID after registration,
 * through a Retrofit service created once in the constructor. Each method builds its body, joins
 * getHost() with a fixed path, and returns the service's Observable, which sends the request only
 * when subscribed.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.LoginReq;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RegisterModel extends BaseModel {

    private RegisterService registerService;

    public RegisterModel() {
        registerService = BBNetwork.getInstance().create(RegisterService.class);
    }

    /**
     * 邮箱注册
     *
     * @param emailCode 邮箱,用户输入的内容
     * @param password  用户输入的密码
     */
    public Observable<BaseResponse<UserBean>> registerEmail(String emailCode, String password) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("Email", emailCode);
        jsonObj.addProperty("Password", password);
        String url = getHost() + "OAuthApi/RegisterEmail";
        return registerService.registerEmail(url, jsonObj);
    }

    /**
     * 使用手机号注册
     *
     * @param phone     手机号码
     * @param password  密码
     * @param captchaNo 验证码
     */
    public Observable<BaseResponse<UserBean>> registerPhone(String phone, String password, String captchaNo) {
        // Phone registration uses the LoginReq bean instead of a JsonObject, so the field names in
        // the body come from how LoginReq serialises, not from literal keys here. The password is
        // MD5-hashed before it is set.
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(phone);
        loginReq.setPassword(MD5.md5(password));
        loginReq.setCaptchaNo(captchaNo);
        String url = getHost() + "OAuthApi/registerPhone";
        return registerService.registerPhone(url, loginReq);
    }

    /**
     * 注册后提交活动ID
     *
     * @param activityID 活动ID
     */
    public Observable<BaseResponse<String>> registerActivity(String activityID) {
        // Only the activity ID is sent, and the reply's data is typed as a String.
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("ActivityID", activityID);
        String url = getHost() + "OAuthApi/RegisterActivity";
        return registerService.registerActivity(url, jsonObj);
    }

    public interface RegisterService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> registerEmail(@Url String url, @Body JsonObject jsonObject);

        /**
         * The only declaration here whose body is a bean rather than a JsonObject.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> registerPhone(@Url String url, @Body LoginReq loginReq);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<String>> registerActivity(@Url String url, @Body JsonObject jsonObject);
    }

}
