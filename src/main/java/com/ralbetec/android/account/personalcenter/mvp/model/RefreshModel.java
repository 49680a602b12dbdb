/*
 * Requests the current user's info with a GET that has no body, sent to OAuthApi/LoginRefresh, and
 * returns it as an Observable of BaseResponse wrapping a UserBean. The URL is BaseModel's host
 * with the path appended directly. The Retrofit service behind it is created once per model from
 * the BBNetwork singleton.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * 以当前登录态刷新用户信息。
 */
public class RefreshModel extends BaseModel {

    private final RefreshService service = BBNetwork.getInstance().create(RefreshService.class);

    public Observable<BaseResponse<UserBean>> loginRefresh() {
        return service.loginRefresh(getHost() + "OAuthApi/LoginRefresh");
    }

    public interface RefreshService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        Observable<BaseResponse<UserBean>> loginRefresh(@Url String url);
    }
}
