/*
 * Implements IModuleManager by handing each call to the static BBModuleManager, through one
 * instance created when the class loads and returned by get(). Both getModule variants look a
 * module up with checkModule and return its implementation, or null when the lookup gives null. An
 * unregistered name raises ModuleUnRegisterException: with BBHelper debug on it is rethrown,
 * otherwise its stack trace is printed and null comes back. isModuleExist is built on getModule,
 * so in debug mode an unregistered name throws instead of returning false.
 */
package com.ralbetec.jalnoren.base;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.IModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.ModuleUnRegisterException;

/**
 * Module module impl.
 */
final class ModuleManagerImpl implements IModuleManager {
    private static ModuleManagerImpl instance = new ModuleManagerImpl();
    @Override
    public Object getModule(String moduleName) throws ModuleUnRegisterException {
        try {
            IModule iModule = BBModuleManager.checkModule(moduleName);
            return iModule != null ? iModule.getIModuleImpl() : null;
        } catch (ModuleUnRegisterException e) {
            if (BBHelper.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public <T> T getModule(String moduleName, Class<T> serviceClass) throws ModuleUnRegisterException {
        try {
            IModule iModule = BBModuleManager.checkModule(moduleName);
            // serviceClass only fixes T here; the cast is unchecked, so an implementation of
            // another type surfaces as a ClassCastException where the caller uses the result, not
            // at this line.
            return iModule != null ? (T) iModule.getIModuleImpl() : null;
        } catch (ModuleUnRegisterException e) {
            if (BBHelper.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 单例实例
     */
    public static ModuleManagerImpl get() {
        return instance;
    }


    @Override
    public void addModule(String moduleName, BBModule module)
            throws ModuleExistException {
        BBModuleManager.addModule(moduleName, module);
    }

    @Override
    public IModule getBaseModule(String moduleName) {
        // Unlike getModule, this lets any exception from checkModule reach the caller in every
        // mode.
        return BBModuleManager.checkModule(moduleName);
    }

    @Override
    public boolean isModuleExist(String moduleName) {
        Object module = getModule(moduleName);
        return module != null;
    }

    @Override
    public String[] listModules() {
        return BBModuleManager.listModules();
    }

    @Override
    public void releaseAllModule() {

    }

    @Override
    public void releaseModule(String moduleName) {
        BBModuleManager.releaseModule(moduleName);
    }

    @Override
    public void replaceModule(String moduleName, BBModule module) {
        BBModuleManager.replaceModule(moduleName, module);
    }
}
