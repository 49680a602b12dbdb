/*
 * Carries a creation's like state and like count over the event bus.
 */
package com.jalnoren.color.utils.rxbus.event

data class CommunityLikeEvent(
    val creationId: String,
    val isLike: Boolean,
    val likeNum: Long,
)
