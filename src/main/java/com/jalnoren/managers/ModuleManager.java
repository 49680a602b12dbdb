/*
 * Two-stage setup of the shared module container and BBHelper's stored context:
 * initAttachBaseContext for attachBaseContext, then init with the debug flag. Both do nothing when
 * the context is null.
 */
package com.jalnoren.managers;

import android.content.Context;

import com.jalnoren.helper.BBHelper;
import com.ralbetec.android.base.BBModuleManager;

/**
 * des:BB组件容器的初始化
 */
public class ModuleManager {

    /**
     * 初始化BB组件容器
     */
    public static void init(Context context, boolean isDebug) {
        if (context != null) {
            // Stores the application context, whereas initAttachBaseContext stores the context it
            // is given unchanged.
            BBHelper.setAppContext(context.getApplicationContext());
            BBModuleManager.init(context, isDebug);
            BBHelper.setDebug(isDebug);
        }
    }

    /**
     * 在attachBaseContext中初始化
     */
    public static void initAttachBaseContext(Context context) {
        if (context != null) {
            BBModuleManager.initAttachBaseContext(context);
            BBHelper.setAppContext(context);
        }
    }
}
