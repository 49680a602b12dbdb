/*
 * Records a like or unlike for one creation. It saves the new state in preferences first, then
 * calls the server, and on success writes the server's like count into the caller's ref and into
 * every in-memory copy of that creation. A CommunityLikeEvent is posted only if at least one copy
 * changed. Exceptions are logged and nothing is rethrown.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.jalnoren.ralbetec.jalnoren.color.api.resp.CreationLikeResp
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.manager.CreationManager
import kotlin.jvm.internal.Ref

/**
 * 点赞/取消点赞。
 */
internal class LikeCreationCoroutine(
    private val creationId: String,
    private val newLikeState: Boolean,
    private val likeCount: Ref.LongRef,
) {

    suspend operator fun invoke() {
        // Stored before the request, so the saved state keeps the new value even when the request
        // fails or returns early.
        KidsSpUtil.set(SpKeyColor.CommunityLickState, creationId, newLikeState)
        try {
            val response = CommunityRequestManager.creationLike(creationId, newLikeState)
            val likeResp = response.data
            // On failure or a missing body, neither likeCount nor any cache is touched, and no
            // event is sent.
            if (response.isSuccess().not() || likeResp == null) {
                return
            }
            // The ref lets the caller read the server's count after invoke returns.
            likeCount.element = likeResp.likeNum
            // 1.更新缓存数据
            val isUpdate = Ref.BooleanRef()
            // The same creation can sit in several categories' lists, and each match is updated.
            MainCommunityRepository.communityDataMap.asSequence()
                .flatMap { it.value }
                .filter { it.creationId == creationId }
                .forEach {
                    it.isLike = newLikeState
                    it.likeCount = likeResp.likeNum
                    isUpdate.element = true
                }
            // The extra map is keyed by creationId, so at most one entry matches here.
            MainCommunityRepository.communityDataExtraMap[creationId]?.let {
                it.isLike = newLikeState
                it.likeCount = likeResp.likeNum
                isUpdate.element = true
            }
            // 2.点赞后创作列表数据更新
            val updateResult = CreationManager.updateCreationLikeNum(creationId, likeResp.likeNum)
            if (updateResult) {
                isUpdate.element = true
            }
            // 发送更新事件
            if (isUpdate.element) {
                KidsRxBus.post(
                    CommunityLikeEvent(
                        creationId,
                        newLikeState,
                        likeCount.element
                    )
                )
            }
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e)
        }
    }
}
