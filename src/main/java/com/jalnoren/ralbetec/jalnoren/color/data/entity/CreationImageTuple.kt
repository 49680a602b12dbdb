package com.jalnoren.ralbetec.jalnoren.color.data.entity

import androidx.annotation.Keep

/**
 * 作品 id 与本地图片路径
 */
@Keep
data class CreationImageTuple(
    val creationId: String,
    val localImage: String,
)
