/*
 * Sends a local image file as a multipart form part named "image" to one of two endpoints under
 * the host from getHost(): one for the user avatar and one for a baby avatar. Each method wraps
 * the file in a request body, names the part after the file, and returns the Retrofit Observable
 * without subscribing, so the upload runs only when a caller subscribes.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.AvatarInfo;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public class AvatarUploadModel extends BaseModel {

    /**
     * Created once per model instance from the shared BBNetwork and used by both upload methods.
     */
    private AvatarUploadService avatarUploadService = BBNetwork.getInstance().create(AvatarUploadService.class);

    public Observable<BaseResponse<String>> uploadAvatarFile(String imgFilePath) {
        String url = getHost() + "OAuthApi/ChangeAvatarUrl";
        File file = new File(imgFilePath);
        // The file is not opened or checked here; OkHttp reads it when the body is written, so a
        // bad path fails only after subscription.
        RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image",
                file.getName(), requestFile);
        return avatarUploadService.uploadAvatarFile(url, body);
    }

    /**
     * Same request as uploadAvatarFile against a different endpoint, but the response data decodes
     * into AvatarInfo instead of a String.
     */
    public Observable<BaseResponse<AvatarInfo>> uploadBabyAvatar(String imgFilePath) {
        String url = getHost() + "BabyInfo/UploadBabyAvatarUrl";
        File file = new File(imgFilePath);
        RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image",
                file.getName(), requestFile);
        return avatarUploadService.uploadBabyAvatar(url,body);
    }

    public interface AvatarUploadService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @Multipart
        @POST
        Observable<BaseResponse<String>> uploadAvatarFile(
                @Url String url,
                @Part MultipartBody.Part file);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @Multipart
        @POST
        Observable<BaseResponse<AvatarInfo>> uploadBabyAvatar(
                @Url String url,
                @Part MultipartBody.Part file);
    }
}
