/*
 * Looks up the account plugin through ArouterHub once and caches it in a static field. Unlike the
 * other login managers it has no fallback: get() throws UnsupportedOperationException when the
 * route yields nothing, so isAvailable() either returns true or passes that exception on.
 */
package com.ralbetec.jalnoren.account.core.manager;

import com.jalnoren.aroter.ArouterHub;
import com.ralbetec.jalnoren.account.core.interfaces.IJalnorenAccountModule;
import com.ralbetec.jalnoren.baseservice.impl.AccountManager;

public class JalnorenAccountManager   {
    private static boolean available = false;
    private static IJalnorenAccountModule module;

    public static IJalnorenAccountModule get(){
        if (module == null) {
            synchronized (AccountManager.class) {
                if (module == null) {
                    module = (IJalnorenAccountModule) ArouterHub.getInstance().getModule("/Plugin_Account/JalnoRenAccount");
                    if (module == null) {
                        throw new UnsupportedOperationException("world " + "Account" + "组件未初始化！");
                    }
                    available = true;
                }
            }

        }
        return module;
    }

    public static boolean isAvailable() {
        get();
        return available;
    }
}
