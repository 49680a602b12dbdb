package com.ralbetec.jalnoren.network;

public final class ResponseCacheHelper<T> {
    // No-op: the cache flag is not written to the response.
    public static void markCacheData(IResponse response, boolean isCacheData) {
    }

    /**
     * Always reports false, whatever the response holds.
     */
    public static boolean isFromCache(IResponse response) {
        return false;
    }
}
