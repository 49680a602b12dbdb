package com.jalnoren.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean

/**
 * 分批拉取发布作品
 */
@Keep
class ColorCommunityPageDataResp(
    val paintList: List<CommunityPublishPaintBean> = emptyList()
)
