package com.jalnoren.net.cache;

/**
 * 请求缓存key接口
 */
public interface IReqCacheKey {

    /**
     * 获取请求缓存标识
     */
    String getCacheKey();

}
