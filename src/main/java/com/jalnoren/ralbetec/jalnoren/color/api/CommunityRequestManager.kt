/*
 * Wraps the community HTTP endpoints. Each call builds a full URL from a relative path through
 * DomainRequestManager.getDomainUrl, then calls the shared ColorMainApiService. Some methods
 * return the raw BaseResponse, so callers check success themselves. Others unwrap it: they return
 * data only when isSuccess is true and data is non-null, and otherwise throw NoDataException.
 * newMessageData differs: it never throws, returns null on any failure, and is throttled through a
 * KidsOnce key.
 */
package com.jalnoren.ralbetec.jalnoren.color.api

import com.jalnoren.color.color.R
import com.jalnoren.color.managers.UserManager
import com.jalnoren.net.KidsNetwork
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.KidsOnce
import com.jalnoren.ralbetec.jalnoren.color.api.req.BatchCreationPublishReq
import com.jalnoren.ralbetec.jalnoren.color.api.req.CreationLikeReq
import com.jalnoren.ralbetec.jalnoren.color.api.req.CreationPublishReq
import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorCommunityBatchDataResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorCommunityPageDataResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.CreationLikeResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MessageCountResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MessageDataResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MessageNewResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MyPaintsResp
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.exception.NoDataException
import java.util.concurrent.TimeUnit

/**
 * 社区接口请求工具类
 */
object CommunityRequestManager {

    /**
     * Created on first access, so the network client must be usable before the first request here;
     * every method shares this one instance.
     */
    private val remoteService: ColorMainApiService by lazy {
        KidsNetwork.getInstance().create(ColorMainApiService::class.java)
    }

    /**
     * 批量创作作品发布
     */
    suspend fun batchCreatePublish(list: List<CreationPublishReq>): BaseResponse<ColorCommunityBatchDataResp> {
        val url = DomainRequestManager.getDomainUrl("/BabyColour/Paint/MultiPublish")
        val data = BatchCreationPublishReq(paints = list)
        // The list is not checked, so an empty list is still wrapped in BatchCreationPublishReq
        // and sent.
        return remoteService.batchCreatePublish(url, data)
    }

    /**
     * 自动点赞
     */
    suspend fun botLike(id: String): CreationLikeResp {
        // An empty id fails fast, with no network call, and throws the same exception as a missing
        // response.
        if (id.isEmpty()) throw NoDataException("data is null")
        val url = DomainRequestManager.getDomainUrl("/BabyColour/Paint/BotLike")
        val response = remoteService.botLike(url = url, publishID = id)
        if (response.isSuccess) {
            val data = response.data
            if (data != null) {
                return data
            }
        }
        // Reached both when isSuccess is false and when a successful response has null data, so
        // callers cannot tell these cases apart.
        throw NoDataException("data is null")
    }

    /**
     * 作品详情
     */
    suspend fun creationDetail(id: String): CommunityDetailResp {
        // Unlike botLike, there is no empty-id check here; the id is sent as given.
        val url = DomainRequestManager.getDomainUrl("/BabyColour/Paint/Detail")
        val response = remoteService.creationDetail(url = url, publishID = id)
        if (response.isSuccess) {
            val data = response.data
            if (data != null) {
                return data
            }
        }
        throw NoDataException("data is null")
    }

    /**
     * 作品详情（原始响应）
     */
    suspend fun getPaintDetail(id: String): BaseResponse<CommunityDetailResp> =
        remoteService.creationDetail(url = DomainRequestManager.getDomainUrl("/BabyColour/Paint/Detail"), publishID = id)

    /**
     * 作品点赞
     */
    suspend fun creationLike(id: String, like: Boolean): BaseResponse<CreationLikeResp> {
        val nickname = UserManager.getNickname()
        val avatar: Int = UserManager.getAvatar()
        // The !! throws NullPointerException when getNickname returns null, before any request is
        // made.
        val data = CreationLikeReq(publishID = id, nickName = nickname!!, headerID = avatar)
        // false selects the Dislike endpoint and true selects the Like endpoint; both get the same
        // body of id, nickname and avatar number.
        return if (!like) {
            val dislikeUrl = DomainRequestManager.getDomainUrl("/BabyColour/Paint/Dislike")
            remoteService.creationDislike(url = dislikeUrl, body = data)
        } else {
            val likeUrl = DomainRequestManager.getDomainUrl("/BabyColour/Paint/Like")
            remoteService.creationLike(url = likeUrl, body = data)
        }
    }

    /**
     * 创作作品发布
     */
    suspend fun creationPublish(data: CreationPublishReq): BaseResponse<CommunityPublishPaintBean> {
        val url = DomainRequestManager.getDomainUrl("/BabyColour/Paint/Publish")
        // The raw response is returned without an isSuccess check, so a failed publish reaches the
        // caller as data, not as an exception.
        return remoteService.creationPublish(url, data)
    }

    /**
     * 获取社区页面数据
     */
    suspend fun getCommunityPageData(
        page: Int = 0,
        type: String = "0",
        pageSize: Int = ColorMainApiService.DEFAULT_PAGE_SIZE
    ): BaseResponse<ColorCommunityPageDataResp> {
        val url = DomainRequestManager.getDomainUrl("/BabyColour/Paint/AllList")
        // page is sent as categoryId and type as score; with all defaults the request carries
        // categoryId 0, score "0" and DEFAULT_PAGE_SIZE.
        return remoteService.getCommunityPageData(
            url = url,
            categoryId = page,
            score = type,
            pageSize = pageSize
        )
    }

    /**
     * 总留言赞数量查询
     */
    suspend fun messageCount(): MessageCountResp {
        val url = DomainRequestManager.getDomainUrl("/BabyColour/Message/TotalLike")
        val response: BaseResponse<MessageCountResp> = remoteService.totalMessageCount(url = url)
        if (response.isSuccess) {
            val data = response.data
            if (data != null) {
                return data
            }
        }
        // Same unwrap rule as botLike: an unsuccessful response or null data ends here.
        throw NoDataException("data is null")
    }

    /**
     * 留言列表查询
     */
    suspend fun messageList(cursor: Long, count: Int): MessageDataResp {
        val url = DomainRequestManager.getDomainUrl("/BabyColour/Message/List")
        // cursor is sent as updateTime, so paging follows an update-time cursor rather than a page
        // index.
        val response: BaseResponse<MessageDataResp> =
            remoteService.messageList(url = url, updateTime = cursor, pageSize = count)
        if (response.isSuccess) {
            val data = response.data
            if (data != null) {
                return data
            }
        }
        throw NoDataException("data is null")
    }

    /**
     * 是否有新留言请求
     */
    suspend fun newMessageData(cursor: Long, once: Boolean): MessageNewResp? {
        // When once is false, KidsOnce.beenDone with a one-minute span decides whether to return
        // null without any request; when once is true the check is skipped.
        if (!once && KidsOnce.beenDone("MessageRequest:hasNewMessage", TimeUnit.MINUTES.toMillis(1))
        ) {
            return null
        }
        // The key is marked before the request and whether or not the request succeeds, so a
        // failed call still restarts the throttle window.
        KidsOnce.markDone("MessageRequest:hasNewMessage")
        try {
            val url = DomainRequestManager.getDomainUrl("/BabyColour/Message/HasNew")
            val response: BaseResponse<MessageNewResp> =
                remoteService.hasNewMessage(url = url, updateTime = cursor)
            if (response.isSuccess) {
                val data = response.data
                if (data != null) {
                    return data
                }
            }
        } catch (e: Exception) {
            // Any exception, including network errors, is only logged and becomes a null result,
            // the same result as an unsuccessful or empty response.
            KidsLogUtil.printStackTrace(e, false)
        }
        return null
    }

    /**
     * 我的作品列表（无作品时抛出异常）
     */
    suspend fun requestMyPaints(pageIndex: Int, pageSize: Int): MyPaintsResp {
        val url = DomainRequestManager.getDomainUrl("/BabyColour/Paint/MyPaints")
        val response: BaseResponse<MyPaintsResp> = remoteService.getMyPaints(
            url = url, pageIndex = pageIndex, pageSize = pageSize
        )

        if (response.isSuccess) {
            val data = response.data
            // An empty paints list counts as no data, so a successful page with zero paints also
            // throws, for example when paging past the last page.
            if (data != null && data.paints.isNotEmpty()) {
                return response.data!!
            }
        }
        // Unlike the other throws, the message text comes from a string resource read through the
        // module context.
        throw NoDataException(BBModuleManager.getContext().getString(R.string.color_load_error_request_empty_text))
    }

}
