package com.jalnoren.plugins.pao;

import com.jalnoren.service.api.arouter.ARouteModuleManager;

/**
 * 描述：外观类基类
 */
public class BasePao {

    /**
     * @return path 上注册的插件，未注册时为 null
     */
    public static Object getPlugin(String path) {
        // Returns Object, so callers check instanceof before casting, as InterstitialPao does.
        return ARouteModuleManager.get().getPlugin(path);
    }
}
