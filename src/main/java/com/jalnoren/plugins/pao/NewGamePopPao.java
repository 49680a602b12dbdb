/*
 * Static facade for the new-game popup plugin. isShow asks the plugin and answers false when it is
 * absent. show forwards only when a subscribe plugin exists and the popup plugin is found.
 */
package com.jalnoren.plugins.pao;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.plugins.interfaces.INewGamePop;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.base.ModuleCallBack;

public class NewGamePopPao {

    public static boolean isShow() {
        INewGamePop provider = get();
        if (provider != null) {
            return provider.isShow();
        }
        return false;
    }

    /**
     * 展示 New Game Pop
     *
     * @param activity       activity
     * @param index          页面编号
     * @param moduleCallBack moduleCallBack
     */
    public static void show(Activity activity, int index, @NonNull ModuleCallBack<Boolean> moduleCallBack) {
        // If either check fails, nothing is shown and moduleCallBack is never invoked, so callers
        // must not wait on it in that case.
        if (BBHelper.hasSubscribePlugin()) {
            INewGamePop provider = get();
            if (provider != null) {
                provider.show(activity, index, moduleCallBack);
            }
        }
    }

    private static INewGamePop get() {
        return (INewGamePop) ARouteModuleManager.get()
                .getPlugin("/Plugin_NewGamePop/NewGamePop");
    }
}
