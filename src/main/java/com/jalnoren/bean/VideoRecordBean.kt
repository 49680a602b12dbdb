/*
 * Holds a playback record for one album; data-class equality and hashing use only albumId, since
 * every other field is declared in the body.
 */
package com.jalnoren.bean

import android.text.TextUtils

data class VideoRecordBean(
    val albumId: Long//专辑id
) {

    var albumName: String? = null//专辑名称
    var albumImage: String? = null//专辑封面图
    var pageAlbumImage: String? = null//专辑页封面图
    var videoTotalCount: Int = 0//专辑视频集数
    var videoUpdateIndex: Int = 0//剧集更新至N集
    var isVip: Int = 0 //专辑是否是VIP专享
    var lastPlayAudioId: Int = 0//最后一个播放声音id
    var lastPlayTime: Long = 0//最后播放时间


    //获取有效的封面图，优先使用专辑页封面图
    fun getAvailableAlbumImage(): String? {
        // A null or empty pageAlbumImage falls back to albumImage, which may also be null.
        return if (TextUtils.isEmpty(pageAlbumImage)) albumImage else pageAlbumImage
    }

    //转成String的albumId
    fun getAlbumIdStr(): String {
        return albumId.toString()
    }
}
