/*
 * Request object carrying only pageId, which also keys its cached response.
 */
package com.jalnoren.ralbetec.jalnoren.color.api.req;

import androidx.annotation.Keep;

import com.jalnoren.net.cache.IReqCacheKey;

/**
 * 请求类，将字段pageId作为请求的一部分，通过接口IReqCacheKey来混入，实现数据缓存隔离。
 */
@Keep
public class ColorPageDataReq implements IReqCacheKey {
    public String pageId;

    @Override
    public String getCacheKey() {
        // For example, pageId "home" gives "MainData_home", while a null pageId gives
        // "MainData_null".
        return "MainData_" + pageId;
    }
}
