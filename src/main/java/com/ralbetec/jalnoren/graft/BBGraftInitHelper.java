/*
 * Static entry points for the host app to set up graft: each forwards to the BBGraftManagerImpl
 * singleton or to BBGraftHelper without extra logic, except setMMKVRootPath.
 */
package com.ralbetec.jalnoren.graft;

import android.app.Application;
import android.util.Log;

import com.ralbetec.jalnoren.graft.template.IGraftAccount;
import com.ralbetec.jalnoren.graft.template.IGraftCallback;
import com.ralbetec.jalnoren.graft.template.IGraftUICallback;
import com.ralbetec.jalnoren.persist.core.PersistConfig;

public class BBGraftInitHelper {

    /**
     * Passes the flag straight to BBGraftManagerImpl; no state is kept here.
     */
    public static void enableSharjah(boolean enable) {
        BBGraftManagerImpl.getInstance().enableSharjah(enable);
    }

    /**
     * Application初始化方法
     */
    public static void init(Application application) {
        BBGraftManagerImpl.getInstance().init(application);
    }

    /**
     * Forwarded to BBGraftManagerImpl; this class keeps no reference to the callback.
     */
    public static void setAccountCallback(IGraftAccount accountCallback) {
        BBGraftManagerImpl.getInstance().setAccountCallback(accountCallback);
    }

    /**
     * 设置回调
     */
    public static void setCallback(IGraftCallback iGraftCallback) {
        BBGraftManagerImpl.getInstance().setGraftCallback(iGraftCallback);
    }

    /**
     * 设置CocosSo的目录
     */
    public static void setCocosSoPath(String cocosSoPath) {
        BBGraftHelper.setCocosSoPath(cocosSoPath);
    }

    /**
     * 设置是否为测试环境
     */
    public static void setDebugApp(boolean isDebugApp) {
        BBGraftHelper.setDebugApp(isDebugApp);
    }

    /**
     * 设置MMKV根目录
     */
    public static void setMMKVRootPath(String rootPath) {
        Log.e("BBGraft", "setMMKVRootPath 11111 : mmkv = " + rootPath);
        // The path is written to two places, BBGraftHelper's stored setting and PersistConfig, so
        // both read the same root; changing only one would let them diverge.
        BBGraftHelper.setMMKVDefaultPath(rootPath);
        PersistConfig.setMMKVDefaultPath(rootPath);
    }

    public static void setUICallback(IGraftUICallback uiCallback) {
        BBGraftManagerImpl.getInstance().setUICallback(uiCallback);
    }
}
