/*
 * Hands out one shared WorldApiService, created lazily through ApiManager's factory on the first
 * get() call; the second null check under the class lock keeps creation to one thread.
 */
package com.ralbetec.jalnoren.world.api;

import com.jalnoren.net.BaseApiManager;
import com.jalnoren.utils.downloadutils.ApiManager;

public class WorldApiManage extends BaseApiManager {
    private static WorldApiService apiService;

    public static WorldApiService get() {
        if (apiService == null) {
            synchronized (WorldApiManage.class) {
                if (apiService == null) {
                    apiService = ApiManager.get().create(WorldApiService.class);
                }
            }
        }
        return apiService;
    }
}
