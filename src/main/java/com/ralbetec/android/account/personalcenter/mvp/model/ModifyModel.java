/*
 * Builds the requests that change account details (password change, set and reset, phone rebinding
 * and nickname) and sends them through a Retrofit service. Each public method packs its arguments
 * into a Gson JsonObject, appends a fixed path to getHost() from BaseModel, and returns the
 * service's Observable unchanged, so nothing is sent until the caller subscribes. The service
 * proxy is created once in the constructor and shared by every call, and the class holds no other
 * state. changePassword, setPassword and forgetPassword run passwords through MD5.md5 before they
 * go into the body.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.ModifyPwdBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ModifyModel extends BaseModel {

    /**
     * Retrofit proxy built from ModifyService by the shared BBNetwork instance; every public
     * method below routes through it.
     */
    private ModifyService modifyService;

    public ModifyModel() {
        // Each ModifyService method takes its full address through @Url, so the proxy needs no
        // host of its own.
        modifyService = BBNetwork.getInstance().create(ModifyService.class);
    }

    /**
     * 修改用户密码数据处理
     *
     * @param oldPassword 用户旧密码
     * @param newPassword 用户新密码
     */
    public Observable<BaseResponse<ModifyPwdBean>> changePassword(String oldPassword, String newPassword) {
        JsonObject jsonObj = new JsonObject();
        // Both passwords are hashed on the client, so a caller that passes an already hashed value
        // gets it hashed a second time.
        jsonObj.addProperty("OldPassword", MD5.md5(oldPassword));
        jsonObj.addProperty("NewPassword", MD5.md5(newPassword));
        // getHost() is joined with no separator, so a host ending in "/" gives
        // ".../OAuthApi/ChangePassword".
        String url = getHost() + "OAuthApi/ChangePassword";
        return modifyService.changePassword(url, jsonObj);

    }

    /**
     * 设置用户密码数据处理
     *
     * @param password 注册账号的密码
     */
    public Observable<BaseResponse<ModifyPwdBean>> setPassword(String password) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("Password", MD5.md5(password));
        String url = getHost() + "OAuthApi/SetPassword";
        return modifyService.setPassword(url, jsonObj);
    }

    /**
     * 修改绑定手机号，同时提交原手机的验证码和新手机的验证码
     *
     * @param phone        新手机号
     * @param oldCaptchaNo 原手机验证码
     * @param captchaNo    新手机验证码
     */
    public Observable<BaseResponse> changeAccountPhone(String phone, String oldCaptchaNo, String captchaNo) {
        JsonObject jsonObj = new JsonObject();
        // The old phone's code is sent next to the new phone's, so the caller must collect both
        // codes before calling; changePhone below sends only one.
        jsonObj.addProperty("Phone", phone);
        jsonObj.addProperty("OldCaptchaNo", oldCaptchaNo);
        jsonObj.addProperty("CaptchaNo", captchaNo);
        String url = getHost() + "OAuthApi/ChangeAccountPhone";
        return modifyService.changeAccountPhone(url, jsonObj);
    }


    /**
     * 改变绑定手机
     *
     * @param phone     手机号
     * @param captchaNo 验证码
     */
    public Observable<BaseResponse> changePhone(String phone, String captchaNo) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("Phone", phone);
        jsonObj.addProperty("CaptchaNo", captchaNo);
        String url = getHost() + "OAuthApi/ChangePhone";
        return modifyService.changePhone(url, jsonObj);
    }

    /**
     * 通过手机号来修改绑定密码
     *
     * @param phone     手机号
     * @param password  新密码
     * @param captchaNo 验证码
     */
    public Observable<BaseResponse<ModifyPwdBean>> forgetPassword(String phone, String password, String captchaNo) {
        JsonObject jsonObj = new JsonObject();
        // These keys are lower camel case ("phone", "password", "captchaNo"), while the other
        // methods use capitalised keys; keep them as written, since they are the field names of
        // the body this endpoint receives.
        jsonObj.addProperty("phone", phone);
        jsonObj.addProperty("password", MD5.md5(password));
        jsonObj.addProperty("captchaNo", captchaNo);
        String url = getHost() + "OAuthApi/forgetPassword";
        return modifyService.forgetPassword(url, jsonObj);
    }

    /**
     * 通过绑定邮箱修改密码
     *
     * @param email     邮箱号
     * @param password  新密码
     * @param captchaNo 验证码
     */
    public Observable<BaseResponse<ModifyPwdBean>> forgetPasswordByEmail(String email, String password, String captchaNo) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("Email", email);
        jsonObj.addProperty("Password", password);
        jsonObj.addProperty("CaptchaNo", captchaNo);
        String url = getHost() + "OAuthApi/ForgetPasswordByEmail";
        return modifyService.forgetPasswordByEmail(url, jsonObj);
    }

    /**
     * The nickname is sent as given, with no empty or null check here.
     */
    public Observable<BaseResponse> changeNickName(String nickName) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("NickName", nickName);
        String url = getHost() + "OAuthApi/ChangeNickName";
        return modifyService.changeNickName(url, jsonObj);
    }

    public interface ModifyService {
        //修改密码
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<ModifyPwdBean>> changePassword(@Url String url, @Body JsonObject jsonObject);

        //设置密码
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<ModifyPwdBean>> setPassword(@Url String url, @Body JsonObject jsonObject);

        /**
         * Declared with a raw BaseResponse, so no typed payload is read from the reply.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> changeAccountPhone(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> changePhone(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<ModifyPwdBean>> forgetPassword(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<ModifyPwdBean>> forgetPasswordByEmail(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> changeNickName(@Url String url, @Body JsonObject jsonObject);
    }
}
