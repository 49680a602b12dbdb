package com.jalnoren.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

/**
 * 作品点赞
 *
 * @constructor 创建一个点赞requestbean
 *
 * @property publishID  发布ID
 * @property nickName  游戏里的昵称
 * @property headerID  头像ID
 */
@Keep
data class CreationLikeReq(
    val publishID: String,
    val nickName: String,
    val headerID: Int
)
