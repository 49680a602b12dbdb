package com.jalnoren.plugins.pao;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.arouter.ARoutePathConstant;
import com.jalnoren.service.api.game.IHotFix;

/**
 * 描述：游戏补丁外观类
 */
public class HotFixPao {

    public static String getGamePatchPath() {
        Object plugin = ARouteModuleManager.get().getPlugin(ARoutePathConstant.PLUGIN_GAMEFIX);
        // A missing or wrongly typed plugin gives "", never null.
        if (plugin instanceof IHotFix) {
            return ((IHotFix) plugin).getGamePatchPath();
        }
        return "";
    }
}
