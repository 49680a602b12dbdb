/*
 * Entry points that an Application calls to set up the base layer. onAttachBaseContext fills
 * BBHelper's context, names and version info and gives the module manager the base context;
 * onApplicationCreate stores the debug-build flag and starts the date wrapper, foreground tracking
 * and module communication. replacePlatformLog registers a log module.
 */
package com.ralbetec.jalnoren.base;

import android.app.Application;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.jalnoren.base.baseproxy.BaseLogModule;
import com.ralbetec.jalnoren.base.manager.DateWrapper;
import com.ralbetec.jalnoren.base.manager.ProcessForegroundHelper;

public class BBInitHelper {

    public static void onApplicationCreate(Application application, boolean isDebugApp) {
        //设置是否是调试包
        BBHelper.setDebug(isDebugApp);
        //日期特殊包装类初始化
        DateWrapper.getInstance().init();
        //处理应用前后台变换
        ProcessForegroundHelper.getInstance().init(application);
        //初始化组件之间的通信
        BBModuleManager.init(application, isDebugApp);
    }

    /**
     * 初始化帮助类
     */
    public static void onAttachBaseContext(Application application) {
        //Application Context
        BBHelper.init(application);
        //初始化组件之间的通信 Base Context
        BBModuleManager.initAttachBaseContext(application);
    }

    public static void replacePlatformLog() {
        try {
            // A ModuleExistException from addModule is ignored, so calling this again returns
            // quietly.
            BBModuleManager.addModule("log", new BaseLogModule());
        } catch (ModuleExistException e) {
        }
    }
}
