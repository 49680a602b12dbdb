package com.ralbetec.jalnoren.engine;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.IModule;

/**
 * Serves the implementation of the module registered under getModuleName, or the default one
 * while none is registered.
 */
public abstract class BaseManagerTemplate<T> {

    protected abstract String getModuleName();

    protected abstract T getDefaultModule();

    @SuppressWarnings("unchecked")
    public T getImpl() {
        // Any exception from the lookup counts as not registered, so callers get the default
        // instead of a crash.
        try {
            IModule module = BBModuleManager.checkModule(getModuleName());
            if (module != null && module.getIModuleImpl() != null) {
                // Unchecked cast: an impl of the wrong type fails only where the caller uses it as
                // T.
                return (T) module.getIModuleImpl();
            }
        } catch (Exception ignored) {
            // not registered
        }
        return getDefaultModule();
    }
}
