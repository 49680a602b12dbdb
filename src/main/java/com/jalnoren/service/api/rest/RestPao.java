/*
 * Each static method resolves the rest plugin anew through get() on every call and forwards to it.
 * Nothing is cached. When the lookup yields null, queries return false and actions return without
 * doing anything. downloadStory forwards to downloadRestStory.
 */
package com.jalnoren.service.api.rest;

import com.jalnoren.service.api.arouter.ARouteModuleManager;

/**
 * 休息插件调用入口，插件不存在时返回默认值
 */
public class RestPao {
    public static boolean isCurrentFirstToRest() {
        IRest restService = get();
        if (restService == null) {
            return false;
        }
        return restService.isCurrentFirstToRest();
    }

    public static boolean restIsActive() {
        IRest restService = get();
        if (restService == null) {
            return false;
        }
        return restService.restIsActive();
    }

    public static boolean showRest() {
        IRest restService = get();
        if (restService == null) {
            return false;
        }
        return restService.showRest();
    }

    public static void downloadStory() {
        IRest restService = get();
        if (restService == null) {
            return;
        }
        restService.downloadRestStory();
    }


    public static void firstToRest() {
        IRest restService = get();
        if (restService == null) {
            return;
        }
        restService.firstToRest();
    }

    /**
     * The cast throws ClassCastException if the plugin registered at this route does not implement
     * IRest.
     */
    private static IRest get() {
        return (IRest) ARouteModuleManager.get().getPlugin("/Plugin_Rest/Rest");
    }
}
