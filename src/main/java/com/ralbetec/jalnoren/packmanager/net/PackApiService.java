/*
 * Retrofit declarations for the pack server: pack info, the file info list and the download URL
 * lookup. Each endpoint takes its full address through @Url and carries a dynamic-header entry
 * naming a header class, which converter factories can match on. The two POST calls send a request
 * object as the body and return an RxJava Observable. The download URL lookup is a GET with query
 * parameters and returns a Call for the caller to execute or enqueue.
 */
package com.ralbetec.jalnoren.packmanager.net;

import com.ralbetec.jalnoren.packmanager.net.data.PackBaseNetInfoItem;
import com.ralbetec.jalnoren.packmanager.net.data.PackDownloadFileNetInfoItem;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileInfoRequestParam;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileNetInfoItem;
import com.ralbetec.jalnoren.packmanager.net.data.PackInfoRequestParam;
import com.ralbetec.jalnoren.packmanager.net.data.PackServerResult;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PackApiService {

    String CLASS_NAME = "";

    /**
     * 获取分包信息
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @POST()
    Observable<PackServerResult<PackBaseNetInfoItem>> getPackInfo(@Url String url, @Body PackInfoRequestParam param);

    /**
     * 获取文件信息列表
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @POST()
    Observable<PackServerResult<PackFileNetInfoItem>> getPackFileInfoList(@Url String url, @Body PackFileInfoRequestParam param);

    /**
     * 获取下载URL
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @GET
    Call<PackServerResult<PackDownloadFileNetInfoItem>> getDownloadUrl(@Url String url, @Query("PackageID") String packId, @Query("ResourceTypeCode") String resourceTypeCode, @Query("RetryCount") int retryCount, @Query("Level") int level,
                                                                        @Query("GECocos2DVerID") String GECocos2DVerID,
                                                                        @Query("GEUnity2D") String GEUnity2D,
                                                                        @Query("GEUnity3D") String GEUnity3D);
}
