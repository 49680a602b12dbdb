package com.ralbetec.jalnoren.network.cache.model;

/**
 * Cache modes. NO_CACHE and DEFAULT are handled by OkHttp; the others by RxCache through the
 * strategy class named here.
 */
public enum CacheMode {
    /**
     * A null class name makes RxCache skip its strategy and pass the request through.
     */
    NO_CACHE(null),
    DEFAULT(null),
    FIRSTREMOTE("FirstRemoteStrategy"),
    FIRSTREMOTEWITHCACHECHECK("FirstRemoteWithCacheCheckStrategy"),
    FIRSTCACHE("FirstCacheStrategy"),
    ONLYREMOTE("OnlyRemoteStrategy"),
    ONLYCACHE("OnlyCacheStrategy"),
    CACHEANDREMOTE("CacheAndRemoteStrategy"),
    /**
     * Maps to the same strategy class as CACHEANDREMOTE.
     */
    CACHEANDREMOTEDISTINCT("CacheAndRemoteStrategy"),
    SPECIALCACHE("SpecialCacheStrategy");

    private final String className;

    CacheMode(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
