package com.ralbetec.jalnoren.network.cache.model;

/**
 * One emitted value and whether it came from the cache.
 */
public class CacheResult<T> {
    /**
     * true when data was read from the cache rather than the network.
     */
    public boolean isFromCache;
    public T data;

    public CacheResult(boolean isFromCache, T data) {
        this.isFromCache = isFromCache;
        this.data = data;
    }

    @Override
    public String toString() {
        return "CacheResult{isCache=" + isFromCache + ", data=" + data + '}';
    }
}
