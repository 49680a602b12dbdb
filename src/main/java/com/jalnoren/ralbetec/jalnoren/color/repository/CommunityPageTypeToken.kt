package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorCommunityPageDataResp
import com.google.gson.reflect.TypeToken

/**
 * 社区分页数据的 Gson 类型
 */
class CommunityPageTypeToken : TypeToken<ColorCommunityPageDataResp>()
