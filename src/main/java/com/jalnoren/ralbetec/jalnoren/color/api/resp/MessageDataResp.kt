package com.jalnoren.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.jalnoren.ralbetec.jalnoren.color.data.item.MessageDataItem

/**
 * Message data resp
 */
@Keep
class MessageDataResp(
    val msgList: List<MessageDataItem>
)
