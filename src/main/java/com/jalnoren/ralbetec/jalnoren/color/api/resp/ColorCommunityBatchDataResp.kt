package com.jalnoren.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean

/**
 * 批量拉取发布作品
 */
@Keep
class ColorCommunityBatchDataResp(
    val paints: List<CommunityPublishPaintBean>
)
