package com.jalnoren.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

/**
 * Creation like resp
 */
@Keep
data class CreationLikeResp(
    val likeNum: Long
)
