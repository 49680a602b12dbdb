/*
 * Declares the Retrofit HTTP GET calls that fetch video lists, video details, play addresses and
 * album pages. Each method returns an RxJava Observable of BaseResponse wrapping a response bean;
 * with Retrofit's RxJava adapter, the request is sent when the Observable is subscribed, not when
 * the method is called. All four calls carry the same dynamic-header header naming a header class.
 */
package com.jalnoren.plugin.videool.dl;

import com.jalnoren.plugin.videool.bean.NewVideoInfoBean;
import com.jalnoren.plugin.videool.bean.VideoInfoBean;
import com.jalnoren.plugin.videool.bean.VideoPageServerBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VideoRequestService {

    /**
     * 获取视频列表
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET
    Observable<BaseResponse<VideoListBean>> getVideoList(@Url String url,
                                                         @Query("PackageCode") String packageCode,
                                                         @Query("TagCode") String tagCode,
                                                         @Query("PageIndex") int pageIndex,
                                                         @Query("PageSize") int pageSize);

    /**
     * 获取视频详情
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET
    Observable<BaseResponse<VideoInfoBean>> getVideoDetail(@Url String url, @Query("MediaID") String mediaID, @Query("Retry") int retry, @Query("level") int level);

    /**
     * 获取视频播放地址
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET("Media/PlayUrl")
    Observable<BaseResponse<NewVideoInfoBean>> getVideoInfo(@Query("videoID") int videoID, @Query("retryCount") int retryCount, @Query("level") int level, @Query("netState") int netState, @Query("duration") int duration);

    /**
     * 分页查询专辑视频
     */
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    @GET("Media/AlbumMediaPage")
    Observable<BaseResponse<VideoPageServerBean>> getVideoList(@Query("albumID") int albumID, @Query("sortType") int sortType,
                                                               @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("mediaID") int mediaID);


}
