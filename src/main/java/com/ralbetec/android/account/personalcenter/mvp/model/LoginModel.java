/*
 * Builds the server requests behind each login route and hands back Retrofit Observables for a
 * caller to subscribe to. Most methods join a path to the host from getHost(); loginOrUpdateUser
 * alone takes its host as an argument. Bodies come from three sources: a LoginReq or ThirdLoginReq
 * passed in, a ThirdLoginReq filled here from separate arguments, or a Gson JsonObject built from
 * the arguments. Nearly every response decodes into UserBean; loginOrUpdateUser yields
 * CourseUserBean and loginOnlyDevice untyped Object data.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.CourseUserBean;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.LoginReq;
import com.ralbetec.android.account.personalcenter.bean.ThirdLoginReq;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class LoginModel extends BaseModel {
    /**
     * One service proxy per model instance, shared by every request below.
     */
    private LoginService loginService = BBNetwork.getInstance().create(LoginService.class);

    //自动登陆
    public Observable<BaseResponse<UserBean>> loginAuto() {
        String url = getHost() + "OAuthApi/LoginAuto";
        // Sent as a GET with no body, so nothing in the request itself identifies the user.
        return loginService.loginAuto(url);
    }

    //手机密码或验证码登陆
    public Observable<BaseResponse<UserBean>> loginByPwdOrSms(LoginReq req) {
        // Password and SMS-code login share this endpoint; which one applies depends on the fields
        // set in the LoginReq the caller passes.
        String url = getHost() + "OAuthApi/LoginPhone";
        return loginService.phoneLogin(url, req);
    }

    //三方登陆
    public Observable<BaseResponse<UserBean>> loginByThirdAutoRegister(ThirdLoginReq req) {
        // The ThirdLoginReq is posted as given; compare loginByMi and loginByHms, which fill one
        // here for their own endpoints.
        String url = getHost() + "OAuthApi/OpenLogin";
        return loginService.loginByThirdAutoRegister(url, req);
    }

    //邮箱+密码登陆
    public Observable<BaseResponse<UserBean>> loginByEmail(String email, String pwd) {
        // Keys are capitalized as Email and Password, and the password is placed in the body
        // unchanged.
        JsonObject object = new JsonObject();
        object.addProperty("Email", email);
        object.addProperty("Password", pwd);
        String url = getHost() + "OAuthApi/LoginEmail";
        return loginService.loginByEmail(url, object);
    }

    //Token签名登陆
    public Observable<BaseResponse<UserBean>> loginByTokenSign(String jwtSign) {

        JsonObject object = new JsonObject();
        // The token string is sent unchanged under the key Token.
        object.addProperty("Token", jwtSign);
        String url = getHost() + "OAuthApi/LoginTokenSign";
        return loginService.loginByTokenSign(url, object);
    }

    //分享或交易号登陆
    public Observable<BaseResponse<UserBean>> loginShareSign(String shareID, String shareType, String sign) {

        JsonObject object = new JsonObject();
        object.addProperty("AccountID", shareID);
        object.addProperty("SignType", shareType);
        object.addProperty("Sign", sign);
        String url = getHost() + "OAuthApi/LoginShareSign";
        return loginService.loginShareSign(url, object);
    }

    //小米登陆
    public Observable<BaseResponse<UserBean>> loginByMi(String userCode, String accessToken, String nickName, String photoUrl) {

        // Only four ThirdLoginReq fields are set for this provider: userCode becomes uid and
        // accessToken becomes sessionId, the rest keep their defaults.
        ThirdLoginReq req = new ThirdLoginReq();
        req.setUid(userCode);
        req.setSessionId(accessToken);
        req.setNickName(nickName);
        req.setHeadImg(photoUrl);
        String url = getHost() + "OAuthApi/OpenLoginMIConn";
        return loginService.openLoginMi(url, req);
    }

    //华为登陆
    public Observable<BaseResponse<UserBean>> loginByHms(int type, String userCode, String nickName, String photoUrl, String accessToke, String unionId) {
        // This route fills a different set of ThirdLoginReq fields than loginByMi: the provider
        // type, userCode, display name, photo URL, access token and unionId.
        ThirdLoginReq req = new ThirdLoginReq();
        req.setOAuthProvider(type);
        req.setUserCode(userCode);
        req.setDisPlayName(nickName);
        req.setPhotoUrl(photoUrl);
        req.setAccessToken(accessToke);
        req.setUnionId(unionId);
        String url = getHost() + "OAuthApi/OpenLoginHms";
        return loginService.openLoginHms(url, req);
    }

    //One235登陆
    public Observable<BaseResponse<UserBean>> openOne235Login(String openId, int type, String accessToke) {
        JsonObject object = new JsonObject();
        // Keys take values as written: openId fills Token, type fills OAuthProvider and accessToke
        // fills UserCode, so callers must pass arguments in that order.
        object.addProperty("Token", openId);
        object.addProperty("OAuthProvider", type);
        object.addProperty("UserCode", accessToke);
        String url = getHost() + "OAuthApi/OpenOne235Login";
        return loginService.openOne235Login(url, object);
    }


    //手机号login
    public Observable<BaseResponse<UserBean>> phoneLoginOrRegister(LoginReq req) {
        // Unlike loginByPwdOrSms, which posts a LoginReq to LoginPhone, this posts it to
        // PhoneLoginRegister.
        String url = getHost() + "OAuthApi/PhoneLoginRegister";
        return loginService.loginByPhoneAutoRegister(url, req);
    }


    /**
     * The int type argument is sent under the key sex, and the keys here are lowercase.
     */
    public Observable<BaseResponse<CourseUserBean>> loginOrUpdateUser(String host, String nickName, String headImage, int type, String phone) {
        JsonObject object = new JsonObject();
        object.addProperty("nickName", nickName);
        object.addProperty("avatarUrl", headImage);
        object.addProperty("sex", type);
        object.addProperty("phone", phone);
        // The path is joined directly to the host argument with no separator, so host must end
        // with "/"; for example "base/" gives "base/user/Login" while "base" gives
        // "baseuser/Login".
        String url = host + "user/Login";
        return loginService.loginOrUpdateUser(url, object);
    }


    /**
     * A POST with no body whose response data stays untyped, so callers can inspect only its
     * status.
     */
    public Observable<BaseResponse<Object>> loginOnlyDevice() {
        String url = getHost() + "OAuthApi/LoginOnlyDevice";
        return loginService.loginOnlyDevice(url);
    }

    public interface LoginService {

        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<UserBean>> loginAuto(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> phoneLogin(@Url String url, @Body LoginReq loginReq);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginByThirdAutoRegister(@Url String url, @Body ThirdLoginReq loginReq);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginByEmail(@Url String url, @Body JsonObject object);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginByTokenSign(@Url String url, @Body JsonObject object);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> openLoginMi(@Url String url, @Body ThirdLoginReq req);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> openLoginHms(@Url String url, @Body ThirdLoginReq req);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginShareSign(@Url String url, @Body JsonObject object);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<CourseUserBean>> loginOrUpdateUser(@Url String url, @Body JsonObject object);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginByPhoneAutoRegister(@Url String url, @Body LoginReq loginReq);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> openOne235Login(@Url String url, @Body JsonObject object);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<Object>> loginOnlyDevice(@Url String url);
    }
}
