package com.ralbetec.android.base;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Context 与模块注册入口，数据来自 {@link BBModuleManager}。
 */
public final class AppContextProvider {

    private AppContextProvider() {
    }

    public static Context getContext() {
        return BBModuleManager.getContext();
    }

    public static Context getAppContext() {
        // All the getters go through getContext. getApp casts the application context, so anything
        // but an Application throws ClassCastException.
        return getContext().getApplicationContext();
    }

    public static Application getApp() {
        return (Application) getAppContext();
    }

    public static Application getApplication() {
        return getApp();
    }

    public static void registerModule(String name, IModule module) throws ModuleExistException {
        BBModuleManager.addModule(name, module);
    }

    public static BaseModule getModule(String name) {
        IModule module = BBModuleManager.checkModule(name);
        // A module that is not a BaseModule gives null, the same as one that isn't registered.
        return module instanceof BaseModule ? (BaseModule) module : null;
    }
}
