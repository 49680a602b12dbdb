/*
 * Declares the Retrofit endpoints for the coloring feature: page data, the community feed,
 * creation detail, the user's paints, publishing, likes and messages. Every endpoint carries the
 * same dynamic-header marker naming a class. Every method except getPageData takes its full
 * address through @Url, so the caller picks the endpoint on each call. getPageData alone uses a
 * fixed relative path and returns an RxJava Observable that delivers errors through onError. The
 * others are suspend functions that return the BaseResponse directly, so Retrofit throws on
 * transport or HTTP failures instead of returning them.
 */
package com.jalnoren.ralbetec.jalnoren.color.api

import com.jalnoren.ralbetec.jalnoren.color.api.req.BatchCreationPublishReq
import com.jalnoren.ralbetec.jalnoren.color.api.req.CreationLikeReq
import com.jalnoren.ralbetec.jalnoren.color.api.req.CreationPublishReq
import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorCommunityBatchDataResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorCommunityPageDataResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorPageDataResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.CreationLikeResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MessageCountResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MessageDataResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MessageNewResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MyPaintsResp
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean
import com.ralbetec.jalnoren.network.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 涂色业务接口，统一使用动态header
 */
interface ColorMainApiService {

    /**
     * Page sizes used as Kotlin default arguments: 12 for the community feed and 50 for the user's
     * paints. Callers of getPageData and messageList have no default and must pass a size
     * themselves.
     */
    companion object {

        /**
         * Default page size
         */
        const val DEFAULT_PAGE_SIZE = 12

        /**
         * my paints page size
         */
        const val DEFAULT_MY_PAINTS_PAGE_SIZE = 50

    }

    //region 页面数据

    /**
     * 获取页面数据
     * @param pageId 页面id
     * @param pageIndex 分页展示：请求第几页
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET("PageCenter/PageData")
    fun getPageData(
        @Query("pageID") pageId: String?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResponse<ColorPageDataResp>>

    //endregion

    //region bot likes


    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun botLike(
        @Url url: String,
        @Query("publishID") publishID: String,
    ): BaseResponse<CreationLikeResp>

    //endregion

    //region bot community data


    /**
     * 获取涂色社区数据
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getCommunityPageData(
        @Url url: String,
        @Query("categoryID") categoryId: Int = 0,
        @Query("score") score: String = "0",
        @Query("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE,
    ): BaseResponse<ColorCommunityPageDataResp>

    /**
     * 获取作品详情
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun creationDetail(
        @Url url: String,
        @Query("publishID") publishID: String,
    ): BaseResponse<CommunityDetailResp>

    /**
     * 获取我的画作
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getMyPaints(
        @Url url: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int = DEFAULT_MY_PAINTS_PAGE_SIZE,
    ): BaseResponse<MyPaintsResp>


    /**
     * Posts many publications in one BatchCreationPublishReq body. The reply is the batch
     * community data type, not the CommunityPublishPaintBean that single publishing returns.
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @POST
    suspend fun batchCreatePublish(
        @Url url: String,
        @Body req: BatchCreationPublishReq,
    ): BaseResponse<ColorCommunityBatchDataResp>

    //endregion

    //region user opt

    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @POST
    suspend fun creationPublish(
        @Url url: String,
        @Body body: CreationPublishReq
    ): BaseResponse<CommunityPublishPaintBean>

    /**
     * Like and dislike share the CreationLikeReq body and the CreationLikeResp reply. At this
     * layer the only difference is the url the caller passes, so the wrong address sends the
     * opposite action with no type error.
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @POST
    suspend fun creationLike(
        @Url url: String,
        @Body body: CreationLikeReq
    ): BaseResponse<CreationLikeResp>

    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @POST
    suspend fun creationDislike(
        @Url url: String,
        @Body body: CreationLikeReq
    ): BaseResponse<CreationLikeResp>
    //endregion

    //region message
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun totalMessageCount(
        @Url url: String
    ): BaseResponse<MessageCountResp>

    /**
     * Pages by an updateTime value rather than a page index, and pageSize has no default here.
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun messageList(
        @Url url: String,
        @Query("updateTime") updateTime: Long,
        @Query("pageSize") pageSize: Int,
    ): BaseResponse<MessageDataResp>

    /**
     * Takes only the updateTime query, with no page size, and returns MessageNewResp.
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun hasNewMessage(
        @Url url: String,
        @Query("updateTime") updateTime: Long,
    ): BaseResponse<MessageNewResp>
    //endregion
}
