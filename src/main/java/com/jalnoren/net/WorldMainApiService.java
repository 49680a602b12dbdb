/*
 * Declares the Retrofit endpoints for the world main API: recommendation and area pages, package
 * lookup by ident, download URLs, package file info, update checks and algorithm recommendations.
 * Every method returns an RxJava Observable of BaseResponse wrapping its bean and carries the same
 * dynamic-header entry naming a header class. GET calls send their arguments as query parameters,
 * while POST calls send a request object as the body through the registered converter. Relative
 * paths are resolved against the base URL, except for the file-info-by-ident call, whose full URL
 * is passed in.
 */
package com.jalnoren.net;

import com.jalnoren.bean.AlgorithmRecommendResp;
import com.jalnoren.bean.PackageDownloadUrlBean;
import com.jalnoren.bean.PackageListBean;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.gamecore.bean.CheckUpdateRequestBean;
import com.jalnoren.gamecore.bean.CheckUpdateResponseBean;
import com.jalnoren.gamecore.bean.req.GetPackageFileInfoDataByIdentReq;
import com.jalnoren.gamecore.bean.req.GetPackageFileInfoDataReq;
import com.jalnoren.gamecore.bean.resp.GetPackageFileInfoDataResp;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WorldMainApiService {
    /**
     * 获取World推荐数据
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET("Package/Recommend")
    Observable<BaseResponse<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>>> getWorldMainData(@Query("ageTag") int ageTag,
                                                                                                           @Query("resourceTypeCode") String resourceTypeCode,
                                                                                                           @Query("geVerID") int geVerID,
                                                                                                           @Query("pageID") String pageId,
                                                                                                           @Query("pageIndex") int pageIndex,
                                                                                                           @Query("pageSize") int pageSize);


    /**
     * 获取区域数据
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET("Package/AreaPage")
    Observable<BaseResponse<AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean>>> getAreaData(@Query("ageTag") int ageTag,
                                                                                                    @Query("areaID") String areaID,
                                                                                                    @Query("resourceTypeCode") String resourceTypeCode,
                                                                                                    @Query("geVerID") int geVerID,
                                                                                                    @Query("pageIndex") int pageIndex,
                                                                                                    @Query("pageSize") int pageSize,
                                                                                                    @Query("isAreaStyle") int isAreaStyle);


    /**
     * 包ident接口
     */
    @GET("Package/DetailByIdent")
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    Observable<BaseResponse<PackageListBean>> packageByIdent(@Query("idents") String appIdent,
                                                             @Query("resourceTypeCode") String resourceTypeCode,
                                                             @Query("geVerID") int geVerID);

    /**
     * 获取包下载地址
     */
    @GET("Package/DownloadUrl")
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    Observable<BaseResponse<PackageDownloadUrlBean>> packageDownloadUrl(@Query("packageID") String packageID,
                                                                        @Query("resourceTypeCode") String resourceTypeCode,
                                                                        @Query("retryCount") int retryCount,
                                                                        @Query("level") int level);


    /**
     * 包信息接口
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @POST("Package/GetPackageFileInfoData")
    Observable<BaseResponse<GetPackageFileInfoDataResp>> getPackageFileInfoData(@Body GetPackageFileInfoDataReq getPackageFileInfoDataReq);

    /**
     * 包信息接口(ident)
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @POST()
    Observable<BaseResponse<GetPackageFileInfoDataResp>> getPackageFileInfoDataByIdent(@Url String url, @Body GetPackageFileInfoDataByIdentReq getPackageFileInfoDataReq);

    /**
     * Posts the update request bean as the body. WorldMainApiPresenter passes this call to
     * subscribe without a cache key, unlike the file info calls. packageDownloadUrl takes
     * retryCount and level as int queries alongside packageID and resourceTypeCode.
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @POST("Package/CheckUpdate")
    Observable<BaseResponse<CheckUpdateResponseBean>> checkPackageUpdate(@Body CheckUpdateRequestBean checkUpdateRequestBean);

    /**
     * 获取算法推荐数据
     * /AlgorithmRec/OverseasPackages
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET("AlgorithmRec/OverseasPackages")
    Observable<BaseResponse<AlgorithmRecommendResp>> getAlgorithmRecommendData(@Query("resourceTypeCode") String resourceTypeCode, @Query("geVerID") int geVerID, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

}
