/*
 * Availability check whose accepts method ignores its argument and returns true, even for null.
 */
package com.jalnoren.service.coloring.api.asset;

/**
 * desc 资源服务检测，当前总是视为可用
 */

public final class AssetsCheck {
    public static boolean accepts(IGameAssets gameAssets) {
        return true;
    }
}
