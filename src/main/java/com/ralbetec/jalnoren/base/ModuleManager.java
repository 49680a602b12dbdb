package com.ralbetec.jalnoren.base;

import com.ralbetec.android.base.IModule;
import com.ralbetec.android.base.ModuleExistException;

/**
 * Module module manager.
 */

public class ModuleManager {
    /**
     * get a module,or null if not exist
     *
     * @param moduleName module name
     * @return module implementation
     */
    public static Object getModule(String moduleName) {
        // In debug builds an unregistered name throws ModuleUnRegisterException; otherwise this
        // returns null.
        return ModuleManagerImpl.get().getModule(moduleName);
    }

    /**
     * get a module too
     *
     * @param moduleName module name
     * @param serviceClass info
     * @param <T> info
     * @return module implementation
     */
    public static <T> T getModule(String moduleName, Class<T> serviceClass) {
        // The result is cast without checking against serviceClass, so a wrong class only fails
        // where the caller uses the value.
        return ModuleManagerImpl.get().getModule(moduleName, serviceClass);
    }

    /**
     * add or register a module dynamically
     *
     * @param moduleName module name
     * @param module module config info
     */
    public static void addModule(String moduleName, BBModule module)
            throws ModuleExistException {
        // Throws ModuleExistException when the name is already registered, so use replaceModule to
        // swap an existing one.
        ModuleManagerImpl.get().addModule(moduleName, module);
    }

    /**
     * module is exist or not
     */
    public static boolean contain(String moduleName) {
        // Goes through getModule, so in debug builds an unregistered name throws instead of
        // returning false.
        return ModuleManagerImpl.get().isModuleExist(moduleName);
    }

    /**
     * get base module
     */
    public static IModule getBaseModule(String moduleName) {
        // Returns the registered wrapper rather than its implementation, and does not go through
        // the debug or release handling that getModule applies.
        return ModuleManagerImpl.get().getBaseModule(moduleName);
    }

    /**
     * get module manager version
     *
     * @return version of manager
     */
    public static String getVersion() {
        return "3.0.12";
    }

    /**
     * whether to show debug content
     */
    public static boolean isDebug() {
        return BBHelper.isDebug();
    }

    /**
     * list all modules
     *
     * @return module names in string[]
     */
    public static String[] listModules() {
        return ModuleManagerImpl.get().listModules();
    }

    /**
     * release all modules singleton instance
     */
    public static void releaseAllModule() {
        // The implementation method has an empty body, so this call currently releases nothing.
        ModuleManagerImpl.get().releaseAllModule();
    }

    /**
     * release a module singleton instance
     *
     * @param moduleName your module name string
     */
    public static void releaseModule(String moduleName) {
        ModuleManagerImpl.get().releaseModule(moduleName);
    }

    /**
     * replace a registered module
     *
     * @param moduleName module name
     * @param module new module
     */
    public static void replaceModule(String moduleName, BBModule module) {
        ModuleManagerImpl.get().replaceModule(moduleName, module);
    }
}
