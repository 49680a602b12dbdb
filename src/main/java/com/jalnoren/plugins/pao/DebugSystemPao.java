package com.jalnoren.plugins.pao;

import android.view.View;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.plugins.interfaces.IDebugSystem;

/**
 * 描述：调试系统外观类，调试插件未注册时使用不显示任何内容的默认实现
 */
public class DebugSystemPao {

    private static IDebugSystem iDebugSystem;

    public static IDebugSystem get() {
        // Resolved once, so a plugin registered after the first call is not picked up.
        if (iDebugSystem == null) {
            Object plugin = ARouteModuleManager.get().getPlugin("/Plugin_DebugSystem/DebugSystem");
            // A missing or wrongly typed plugin falls back to the no-op implementation, so this
            // never returns null.
            iDebugSystem = plugin instanceof IDebugSystem ? (IDebugSystem) plugin : getDefaultPlugin();
        }
        return iDebugSystem;
    }

    private static IDebugSystem getDefaultPlugin() {
        final IDebugSystem.DebugGroup group = new IDebugSystem.DebugGroup() {
            @Override
            public IDebugSystem.DebugGroup createWidgetPair(String key, String value) {
                return this;
            }

            @Override
            public IDebugSystem.DebugGroup addWidgetSwitch(String name, String describe, IDebugSystem.SwitchCallback callback) {
                return this;
            }

            @Override
            public IDebugSystem.DebugGroup createWidgetButton(String name, View.OnClickListener listener) {
                return this;
            }
        };
        // Both interfaces have a single method, so lambdas suffice. Every group name yields the
        // same shared no-op group.
        return () -> name -> group;
    }
}
