/*
 * Looks up the Xiaomi login plugin through ArouterHub by its route and caches it in a static
 * field, using a no-op module when the route yields nothing. get() does the lookup once, under the
 * AccountManager.class lock shared with the other managers. isAvailable() calls get() first, so
 * the flag is set before it is read.
 */
package com.ralbetec.jalnoren.account.core.manager;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.ralbetec.jalnoren.account.core.interfaces.IThirdAccountCheckLinstener;
import com.ralbetec.jalnoren.account.core.interfaces.IXiaomiLoginModule;
import com.ralbetec.jalnoren.baseservice.impl.AccountManager;

import org.jetbrains.annotations.NotNull;

public class XiaomiLoginManager {

    private static boolean available = false;
    private static IXiaomiLoginModule module;

    /** 组件不存在时使用的空实现 */
    private static IXiaomiLoginModule createModule() {
        // Lifecycle calls go to PluginLifecycleHelper, but thirdAccountCheck does nothing, so its
        // listener never gets a result.
        return new IXiaomiLoginModule() {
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

    public static IXiaomiLoginModule get() {
        if (module == null) {
            synchronized (AccountManager.class) {
                if (module == null) {
                    module = (IXiaomiLoginModule) ArouterHub.getInstance().getModule("/Plugin_XiaomiUnion/XiaomiUnionImpl");
                    if (module == null) {
                        module = createModule();
                        // Returning here leaves available false, and later calls skip the lookup.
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
