/*
 * Looks up the Shanyan one-key login plugin through ArouterHub by its route and caches it
 * statically, using a no-op module when the route yields nothing. get() does the lookup once,
 * under the AccountManager.class lock shared with the other managers. isAvailable() calls get()
 * before reading the flag, so the flag reflects the lookup result.
 */
package com.ralbetec.jalnoren.account.core.manager;

import android.content.Context;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.ralbetec.jalnoren.account.core.interfaces.IShanyanLoginListener;
import com.ralbetec.jalnoren.account.core.interfaces.IShanyanLoginModule;
import com.ralbetec.jalnoren.baseservice.impl.AccountManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 闪验一键登录管理类
 */
public class ShanyanLoginManager {

    private static boolean available = false;
    private static IShanyanLoginModule module;

    /** 组件不存在时使用的空实现 */
    private static IShanyanLoginModule createModule() {
        // In this module autoLogin and checkPhoneNumber do nothing, so the listener passed in
        // never receives a result; only the lifecycle methods reach PluginLifecycleHelper.
        return new IShanyanLoginModule() {
            @Override
            public void autoLogin(@NotNull Context context, int requestCode, @NotNull IShanyanLoginListener shanyanLoginListener) {}

            @Override
            public void checkPhoneNumber(@NotNull String phoneNumber) {

            }

            @Override
            public void init(@Nullable Context context) {
                PluginLifecycleHelper.init(this, context);
            }

            @Override
            public void permissionAgreeInit() {
                PluginLifecycleHelper.permissionAgreeInit(this);
            }

            @Override
            public void release() {
                PluginLifecycleHelper.release(this);
            }

            @Nullable
            @Override
            public String getPhoneInfo() {
                // Callers must handle null here, since this module has no phone information to
                // report.
                return null;
            }
        };
    }

    public static IShanyanLoginModule get() {
        if (module == null) {
            synchronized (AccountManager.class) {
                if (module == null) {
                    module = (IShanyanLoginModule) ArouterHub.getInstance().getModule("/Plugin_ShanYan/ShanYan");
                    if (module == null) {
                        module = createModule();
                        // Returning here leaves available false, and later calls see a non-null
                        // module and skip the lookup.
                        return module;
                    }
                    available = true;
                }
            }

        }
        return module;
    }

    /**
     * 返回组件是否存在
     */
    public static boolean isAvailable() {
        get();
        return available;
    }
}
