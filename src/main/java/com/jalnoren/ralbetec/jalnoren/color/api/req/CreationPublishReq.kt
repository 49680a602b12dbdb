package com.jalnoren.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

/**
 * 发布涂色
 *
 * @property nickName  游戏里的昵称
 * @property headerID  头像ID
 * @property categoryType 分类类型
 * @property paintID  图片ID
 * @property coverUrl  发布的预览图地址
 * @property coverWidth  涂色图宽度
 * @property coverHeight  涂色图高度
 * @property duration  涂色时长
 */
@Keep
class CreationPublishReq(
    val nickName: String,
    val headerID: Int,
    val categoryType: Int,
    val paintID: String,
    val coverUrl: String,
    val coverWidth: Int,
    val coverHeight: Int,
    val duration: Int
)
