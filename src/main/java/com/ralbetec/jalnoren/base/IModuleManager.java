package com.ralbetec.jalnoren.base;

import com.ralbetec.android.base.IModule;
import com.ralbetec.android.base.ModuleUnRegisterException;

/**
 * Registry of the app's modules by name.
 */
public interface IModuleManager {
    /**
     * Throws ModuleUnRegisterException when no module is registered under the name.
     */
    Object getModule(String moduleName) throws ModuleUnRegisterException;

    <T> T getModule(String moduleName, Class<T> serviceClass) throws ModuleUnRegisterException;

    /**
     * Adding a name that is already present throws ModuleExistException; replaceModule swaps it
     * instead.
     */
    void addModule(String moduleName, BBModule module) throws com.ralbetec.android.base.ModuleExistException;

    IModule getBaseModule(String moduleName);

    boolean isModuleExist(String moduleName);

    String[] listModules();

    void releaseAllModule();

    void releaseModule(String moduleName);

    void replaceModule(String moduleName, BBModule module);
}
