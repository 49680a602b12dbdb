/*
 * Binds, lists and removes third-party logins on the current account through a Retrofit service
 * created once in the constructor. Bind calls fill a ThirdLoginReq bean with the fields each flow
 * supplies. Removal sends the provider number in a JsonObject, and the two info calls are bodyless
 * GETs that return a list of integers or a string-to-string map. Each URL is getHost() plus a
 * fixed path, and each method hands back the service's Observable untouched, so nothing is sent
 * until a subscriber attaches.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.ThirdLoginReq;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ThirdProcessModel extends BaseModel {
    /**
     * Retrofit proxy used by all methods and built once in the constructor.
     */
    private ThirdProcessService mService;

    public ThirdProcessModel() {
        mService = BBNetwork.getInstance().create(ThirdProcessService.class);
    }

    /**
     * General bind: the provider comes from the OAuthProvider number the caller passes, and the
     * token fields are copied into the bean as given.
     */
    public Observable<BaseResponse> bindLoginByThird(int OAuthProvider, String AccessToken,
                                                     String UserCode, Long ExpiresIn, String RefreshToken) {
        ThirdLoginReq req = new ThirdLoginReq();
        req.setOAuthProvider(OAuthProvider);
        req.setAccessToken(AccessToken);
        req.setUserCode(UserCode);
        req.setExpiresIn(ExpiresIn);
        req.setRefreshToken(RefreshToken);
        String url = getHost() + "OAuthApi/BindOpenLogin";
        return mService.bindOpenLogin(url, req);
    }

    /**
     * A GET with no body; the reply's data is declared as List<Integer>.
     */
    public Observable<BaseResponse<List<Integer>>> bindLoginInfo() {
        String url = getHost() + "OAuthApi/BindLoginInfo";
        return mService.bindLoginInfo(url);
    }

    /**
     * 解绑指定的第三方登录
     *
     * @param OAuthProvider 第三方登录类型
     */
    public Observable<BaseResponse> removeBindLogin(int OAuthProvider) {
        JsonObject jsonObj = new JsonObject();
        // addProperty is given an int here, so the provider goes into the JSON as a number, not a
        // string.
        jsonObj.addProperty("OAuthProvider", OAuthProvider);
        String url = getHost() + "OAuthApi/RemoveBindLogin";
        return mService.removeBindLogin(url, jsonObj);
    }

    /**
     * 根据绑定查询绑定信息
     *
     * @return 返回绑定信息接口
     */
    public Observable<BaseResponse<Map<String, String>>> bindLoginDetailInfo() {
        String url = getHost() + "OAuthApi/BindLoginDetailInfo";
        return mService.bindLoginDetailInfo(url);
    }

    /**
     * 绑定华为第三方登录
     */
    public Observable<BaseResponse> bindOpenLoginHms(String userCode, String disPlayName
            , String photoUrl, String accessToken, String unionId) {
        ThirdLoginReq req = new ThirdLoginReq();
        // The provider is fixed at 7 here rather than passed in. This flow also sends the display
        // name, photo URL and union ID, which bindLoginByThird does not set.
        req.setOAuthProvider(7);
        req.setUserCode(userCode);
        req.setDisPlayName(disPlayName);
        req.setPhotoUrl(photoUrl);
        req.setAccessToken(accessToken);
        req.setUnionId(unionId);
        String url = getHost() + "OAuthApi/BindOpenLoginHms";
        return mService.bindOpenLoginHms(url, req);
    }

    /**
     * 绑定小米第三方登录
     */
    public Observable<BaseResponse> bindOpenLoginMi(String uId, String sessionId
            , String nickName, String headImg) {
        // No provider number is set on this request; only the separate endpoint path distinguishes
        // it from the other bind calls.
        ThirdLoginReq req = new ThirdLoginReq();
        req.setUid(uId);
        req.setSessionId(sessionId);
        req.setNickName(nickName);
        req.setHeadImg(headImg);
        String url = getHost() + "OAuthApi/BindOpenLoginMIConn";
        return mService.bindOpenLoginMi(url, req);
    }

    public interface ThirdProcessService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> bindOpenLogin(@Url String url, @Body ThirdLoginReq req);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> removeBindLogin(@Url String url, @Body JsonObject jsonObject);

        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<List<Integer>>> bindLoginInfo(@Url String url);

        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<Map<String, String>>> bindLoginDetailInfo(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> bindOpenLoginHms(@Url String url, @Body ThirdLoginReq req);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> bindOpenLoginMi(@Url String url, @Body ThirdLoginReq req);
    }

}
