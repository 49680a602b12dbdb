package com.jalnoren.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

/**
 * 多个发布涂色
 */
@Keep
data class BatchCreationPublishReq(
    val paints: List<CreationPublishReq>
)
