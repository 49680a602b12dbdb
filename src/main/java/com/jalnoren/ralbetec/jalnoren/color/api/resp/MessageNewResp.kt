package com.jalnoren.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

/**
 * Message new resp
 *
 * @property hasNew 是否有新消息 1=有新消息
 * @property newMsgCount 新消息个数
 */
@Keep
data class MessageNewResp(
    val hasNew: Int,
    val newMsgCount: Int
) {
    // 是否有新消息：hasNew=1 且 newMsgCount>0
    val hasNewMessage: Boolean
        get() = hasNew == 1 && newMsgCount > 0
}
