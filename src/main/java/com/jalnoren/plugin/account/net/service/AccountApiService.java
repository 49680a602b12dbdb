/*
 * Retrofit declarations for the account backend: area and data domain lookup, Google sign-in and
 * binding, automatic login, refresh and logout, email captchas, email login, registration and
 * password reset, and VIP packages and orders. Each call returns an RxJava Observable of the
 * shared BaseResponse wrapper, and the request is only sent when that Observable is subscribed.
 * Apart from initAreaDomain, which has a fixed absolute URL, every method takes its full target
 * URL as the @Url argument, so the endpoint URL is built by the caller. Every method also carries
 * a "dynamic-header" request header whose value is a header class name.
 */
package com.jalnoren.plugin.account.net.service;

import com.jalnoren.bean.pay.OrderBean;
import com.jalnoren.plugin.account.bean.DomainBean;
import com.jalnoren.plugin.account.bean.request.DomainReq;
import com.jalnoren.plugin.account.bean.request.ForgetPasswordByEmailReq;
import com.jalnoren.plugin.account.bean.request.LoginEmailReq;
import com.jalnoren.plugin.account.bean.request.RegisterEmailReq;
import com.jalnoren.plugin.account.bean.resp.ForgotPasswordResp;
import com.jalnoren.plugin.account.bean.resp.GetVipPackageResp;
import com.jalnoren.service.api.account.bean.UserBean;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Describe：Account API接口
 */
public interface AccountApiService {

    /**
     * @return 默认的域名
     */
    @GET("https://area-data.example/AreaData/Domain")
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<DomainBean>> initAreaDomain();

    /**
     * @return 数据域名
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<DomainBean>> getDomain(@Url String apiDomain, @Body DomainReq req);

    /**
     * @return 返回账号信息
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<UserBean>> backInitGoogle(@Url String dataDomain, @Body JsonObject obj);

    /**
     * Sends a Google account binding check as a raw JsonObject body to the data domain; the
     * payload type is Object, so Gson binds no specific bean and callers get only the wrapper or a
     * generic value.
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<Object>> googleVerifyAccountBind(@Url String dataDomain, @Body JsonObject obj);

    /**
     * @return 自动登陆
     */
    @GET
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<UserBean>> loginAuto(@Url String apiDomain);

    /**
     * @return 登陆刷新
     */
    @GET
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<UserBean>> loginRefresh(@Url String apiDomain);


    /**
     * @return 登出
     */
    @GET
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse> logout(@Url String apiDomain);

    //*********************邮箱验证码********************//

    /**
     * @param email 邮箱
     * @return 登陆验证码
     */
    @GET
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse> sendLoginEmailCaptcha(@Url String apiDomain, @Query("email") String email,
                                                   @Query("CaptchaCount") int count);

    /**
     * Same query shape as the login captcha: email and CaptchaCount are appended as URL query
     * parameters, and the untyped BaseResponse carries no payload bean.
     */
    @GET
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse> sendRegisterEmailCaptcha(@Url String apiDomain, @Query("email") String email,
                                                      @Query("CaptchaCount") int count);

    /**
     * Password reset captcha request; Retrofit omits the email parameter entirely when it is null,
     * while the int count is always sent.
     */
    @GET
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse> sendForgetPasswordEmailCaptcha(@Url String apiDomain, @Query("email") String email,
                                                            @Query("CaptchaCount") int count);

    //*********************注册登录********************//

    /**
     * @param req 邮箱
     * @return 登陆
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<UserBean>> loginEmail(@Url String apiDomain, @Body LoginEmailReq req);

    /**
     * @param req 邮箱密码注册
     * @return 注册
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<UserBean>> registerEmail(@Url String apiDomain, @Body RegisterEmailReq req);


    /**
     * Posts the ForgetPasswordByEmailReq as serialized by the configured converter and expects a
     * ForgotPasswordResp payload inside the wrapper.
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<ForgotPasswordResp>> forgetPasswordByEmail(@Url String apiDomain, @Body ForgetPasswordByEmailReq req);

    /**
     * @return 获取vip套餐信息
     */
    @GET
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<GetVipPackageResp>> getVipPackage(@Url String ApiDomainUrl);

    /**
     * @param data         套餐信息
     * @return 创建订单
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<OrderBean>> createVipPackageOrder(@Url String ApiDomainUrl, @Body JsonObject data);
}
