package com.jalnoren.ralbetec.jalnoren.color.data.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 已发布到社区的作品（本地表 creations）
 */
@Keep
@Entity(tableName = "creations")
data class PublishedCreationEntity(
    @PrimaryKey val creationId: String,
    val categoryId: Int,
    val themeId: String,
    val drawId: String,
    val localImage: String,
    val remoteImage: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val likeNum: Long,
    val createTime: Long,
    val remainTime: Long,
    val isCloudDrawing: Boolean,
)
