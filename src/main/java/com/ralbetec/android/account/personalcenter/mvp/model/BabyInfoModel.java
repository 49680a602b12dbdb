/*
 * Reads, updates and creates baby profiles through three endpoints under the host from getHost().
 * The list call is a GET with no body, while update and add build a Gson JsonObject from their
 * arguments and POST it. Every method returns the Retrofit Observable for the caller to subscribe
 * to.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.BabyInfoList;
import com.ralbetec.android.account.personalcenter.bean.BabyInfoModify;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

//宝宝信息modify
public class BabyInfoModel extends BaseModel {
    /**
     * One service proxy per model instance, shared by all three requests.
     */
    private BabyInfoService babyInfoService = BBNetwork.getInstance().create(BabyInfoService.class);

    public Observable<BaseResponse<BabyInfoList>> getBabyInfoList() {
        String url = getHost() + "BabyInfo/GetBabyInfoList";
        return babyInfoService.getBabyInfoList(url);
    }

    /**
     * The birthday long goes into the body as a JSON number exactly as given; no conversion
     * happens here.
     */
    public Observable<BaseResponse<BabyInfoModify>> modifyBabyInfo(long babyId, long birthday, String nickName, int sex, String avatarUrl) {
        String url = getHost() + "BabyInfo/UpdateBabyInfo";

        JsonObject object = new JsonObject();
        // Update keys start lowercase (babyID, birthday, nickName, sex) yet AvatarUrl is
        // capitalized; keep each key exactly as written, since the body is sent as built.
        object.addProperty("babyID", babyId);
        object.addProperty("birthday", birthday);
        object.addProperty("nickName", nickName);
        object.addProperty("sex", sex);
        object.addProperty("AvatarUrl", avatarUrl);
        return babyInfoService.modifyBabyInfo(url, object);
    }

    public Observable<BaseResponse<BabyInfoModify>> addBabyInfo(long birthday, String nickName, int sex, String avatarUrl) {
        String url = getHost() + "BabyInfo/AddBabyInfo";

        JsonObject object = new JsonObject();
        // Add uses capitalized keys throughout and sends no babyID, so the same values as an
        // update arrive under differently cased names.
        object.addProperty("Birthday", birthday);
        object.addProperty("NickName", nickName);
        object.addProperty("Sex", sex);
        object.addProperty("AvatarUrl", avatarUrl);
        return babyInfoService.addBabyInfo(url, object);
    }

    public interface BabyInfoService {
        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<BabyInfoList>> getBabyInfoList(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<BabyInfoModify>> modifyBabyInfo(@Url String url, @Body JsonObject jsonObject);


        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<BabyInfoModify>> addBabyInfo(@Url String url, @Body JsonObject jsonObject);
    }

}
