/*
 * Looks up the Huawei login plugin through ArouterHub by its route and caches it in a static
 * field, using a no-op module when the route yields nothing. get() does the lookup once, under a
 * lock on AccountManager.class that the other login managers also use. isAvailable() calls get()
 * first, so the flag is set before it is read.
 */
package com.ralbetec.jalnoren.account.core.manager;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.ralbetec.jalnoren.account.core.interfaces.IHuaweiLoginModule;
import com.ralbetec.jalnoren.account.core.interfaces.IThirdAccountCheckLinstener;
import com.ralbetec.jalnoren.baseservice.impl.AccountManager;

import org.jetbrains.annotations.NotNull;

/**
 * 华为登录管理类
 */
public class HuaweiLoginManager {

    /**
     * Set to true only when the router returned a real module; it stays false once the no-op
     * module is cached.
     */
    private static boolean available = false;
    private static IHuaweiLoginModule module;

    /** 组件不存在时使用的空实现 */
    private static IHuaweiLoginModule createModule() {
        // Lifecycle calls go to PluginLifecycleHelper, but thirdAccountCheck does nothing, so its
        // listener never gets a result.
        return new IHuaweiLoginModule() {
            @Override
            public void init(Context context) {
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

            @Override
            public void thirdAccountCheck(@NotNull Activity activity, @NotNull IThirdAccountCheckLinstener linstener) {

            }
        };
    }

    public static IHuaweiLoginModule get() {
        if (module == null) {
            synchronized (AccountManager.class) {
                if (module == null) {
                    module = (IHuaweiLoginModule) ArouterHub.getInstance().getModule("/Plugin_HuaweiAccount/HuaweiLoginImpl");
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
