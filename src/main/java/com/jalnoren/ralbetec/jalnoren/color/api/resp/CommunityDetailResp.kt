package com.jalnoren.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityUserBean

/**
 * Community detail resp
 */
@Keep
data class CommunityDetailResp(
    val id: String,
    val nickName: String,
    val paintID: String?,
    val headerID: Int,
    val coverUrl: String,
    val likeNum: Long,
    val coverWidth: Int,
    val coverHeight: Int,
    val likeUsers: List<CommunityUserBean>
)
