/*
 * Holds a watch record for one URL; equality compares url only.
 */
package com.jalnoren.bean

data class YoutubeRecordBean(
    val url: String
) {

    var cover: String? = null //封面图
    var title: String? = null //标题
    var playTime: Long? = null //最后观看时间


}
