/*
 * Routes lock checks through one eagerly created shared instance to an interceptor set at runtime.
 * With no interceptor, interceptLockState returns false and unLock returns true, so packs are not
 * held locked by default.
 */
package com.ralbetec.jalnoren.packmanager;

import com.ralbetec.jalnoren.packmanager.template.IBasePackInfo;
import com.ralbetec.jalnoren.packmanager.template.ILockStateInterceptor;

public class LockStateManager implements ILockStateInterceptor {

    private static LockStateManager INSTANCE = new LockStateManager();

    /**
     * Package-private and null until setInterceptor is called; setting it back to null restores
     * the defaults.
     */
    ILockStateInterceptor stateInterceptor;

    public static LockStateManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean interceptLockState(IBasePackInfo packInfo) {
        if (stateInterceptor != null) {
            return stateInterceptor.interceptLockState(packInfo);
        }
        return false;
    }

    public void setInterceptor(ILockStateInterceptor interceptor) {
        stateInterceptor = interceptor;
    }

    @Override
    public boolean unLock(IBasePackInfo packInfo) {
        if (stateInterceptor != null) {
            return stateInterceptor.unLock(packInfo);
        }
        return true;
    }
}
