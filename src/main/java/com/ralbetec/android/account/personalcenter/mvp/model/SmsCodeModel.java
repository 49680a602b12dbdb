/*
 * Asks the server to send verification codes by SMS, voice call or email, and to check an account
 * code, each as a call on a Retrofit service built once in the constructor. Most methods wrap the
 * phone or email in a JsonObject body. sendAccountCaptcha and sendAccountEmailCaptcha send no
 * body, and the two email methods that take an endpoint put the address in an "Email" query
 * parameter. Every URL is getHost() plus a fixed path, and every method returns the service's
 * Observable without subscribing, so nothing is sent until the caller subscribes.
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
import retrofit2.http.Query;
import retrofit2.http.Url;

public class SmsCodeModel extends BaseModel {
    /**
     * Retrofit proxy shared by all methods; it is created once and never replaced.
     */
    private SmsCodeService smsCodeService;

    public SmsCodeModel() {
        smsCodeService = BBNetwork.getInstance().create(SmsCodeService.class);
    }

    /**
     * 发送短信验证码
     *
     * @param phone 注册手机号
     * @return 返回BaseResponse
     */
    public Observable<BaseResponse> sendSmsCaptcha(String phone) {
        // The phone is sent as given, with no format check here.
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("Phone", phone);
        String url = getHost() + "OAuthApi/SendSmsCaptcha";
        return smsCodeService.SendSmsCaptcha(url, jsonObj);
    }

    public Observable<BaseResponse> sendVoiceCaptcha(String phone) {
        String url = getHost() + "/OAuthApi/SendVoiceCaptcha";
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("Phone", phone);
        return smsCodeService.sendVoiceCaptcha(url, jsonObj);
    }

    /**
     * 发送邮箱验证码
     *
     * @param endpoint 邮箱地址
     */
    public Observable<BaseResponse> sendEmailCaptcha(String endpoint) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("Email", endpoint);
        String url = getHost() + "OAuthApi/SendEmailCaptcha";
        return smsCodeService.sendEmailCaptcha(url, jsonObj);
    }

    /**
     * 修改绑定手机界面发送验证码
     *
     * @param phone 修改的手机号码
     */
    public Observable<BaseResponse> sendUpdatePhoneCaptcha(String phone) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("Phone", phone);
        String url = getHost() + "OAuthApi/SendUpdatePhoneCaptcha";
        return smsCodeService.sendUpdatePhoneCaptcha(url, jsonObj);
    }

    /**
     * 获取短信验证码
     */
    public Observable<BaseResponse> sendAccountCaptcha() {
        // No phone and no body are sent: the interface method is a GET that takes only the URL.
        String url = getHost() + "OAuthApi/SendAccountCaptcha";
        return smsCodeService.sendAccountCaptcha(url);
    }

    /**
     * 校验短信验证码
     *
     * @param captchaNo 短信验证码
     */
    public Observable<BaseResponse> checkAccountCaptcha(String captchaNo) {
        // Only the code is sent, with no phone or email alongside it.
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("CaptchaNo", captchaNo);
        String url = getHost() + "OAuthApi/CheckAccountCaptcha";
        return smsCodeService.checkAccountCaptcha(url, jsonObj);
    }

    /**
     * 发送邮箱绑定验证码
     */
    public Observable<BaseResponse> sendAccountEmailCaptcha() {
        // A POST with no body, since the interface method takes only the URL.
        String url = getHost() + "OAuthApi/SendAccountEmailCaptcha";
        return smsCodeService.sendAccountEmailCaptcha(url);
    }

    /**
     * 通过邮箱修改密码，发送邮箱验证码
     *
     * @param endpoint 邮箱地址
     */
    public Observable<BaseResponse> forgetPasswordEmailCaptcha(String endpoint) {
        String url = getHost() + "OAuthApi/ForgetPasswordEmailCaptcha";
        // The address goes into an "Email" query parameter of the POST rather than a JSON body;
        // Retrofit URL-encodes query values by default.
        return smsCodeService.forgetPasswordEmailCaptcha(url, endpoint);
    }

    /***
     *  通过邮箱删除账号申请
     *
     * @param endpoint 邮箱地址
     */
    public Observable<BaseResponse> applyDeleteAccountEmailCaptcha(String endpoint) {
        String url = getHost() + "/OAuthApi/ApplyDeleteAccountEmailCaptcha";
        // Same query-parameter pattern as forgetPasswordEmailCaptcha, sent to its own endpoint.
        return smsCodeService.applyDeleteAccountEmailCaptcha(url, endpoint);
    }

    public interface SmsCodeService {
        //发送验证码
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> SendSmsCaptcha(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> sendVoiceCaptcha(@Url String url, @Body JsonObject jsonObject);

        //发送验证码
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> sendEmailCaptcha(@Url String url, @Body JsonObject jsonObject);

        //使用邮箱重置密码
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> forgetPasswordEmailCaptcha(@Url String url, @Query("Email") String endpoint);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> sendUpdatePhoneCaptcha(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        Observable<BaseResponse> sendAccountCaptcha(@Url String url);

        //校验验证码
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> checkAccountCaptcha(@Url String url, @Body JsonObject jsonObject);

        //发送邮箱验证码
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> sendAccountEmailCaptcha(@Url String url);

        //发送删除账号验证码
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> applyDeleteAccountEmailCaptcha(@Url String url, @Query("Email") String endpoint);
    }
}
