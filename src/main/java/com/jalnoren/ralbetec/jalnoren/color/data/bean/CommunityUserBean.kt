package com.jalnoren.ralbetec.jalnoren.color.data.bean

import androidx.annotation.Keep

/**
 * 社区用户（点赞、消息中的操作用户）：昵称与头像编号
 */
@Keep
data class CommunityUserBean(
    val nickName: String = "",
    val headerID: Int = 0,
)
