package com.ralbetec.jalnoren.base;

import com.ralbetec.android.base.IModule;

/**
 * A module of the app; its version is the subclass's version code.
 */
public interface IBBModule<T> extends IModule<T> {
    @Override
    T getIModuleImpl();

    /**
     * The version of this module implementation, e.g. 1 for BaseLogModule.
     */
    int getVersionCode();
}
