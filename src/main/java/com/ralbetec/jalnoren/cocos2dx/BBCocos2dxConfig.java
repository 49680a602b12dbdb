/*
 * Static entry point that stores the channel and debug flag in BBCocos2dxHelper. It also registers
 * the Cocos2dx module with BBModuleManager and puts it in place of the engine module. Call init
 * before initCocos2dx, because initSDK writes the stored channel to native user defaults and would
 * otherwise write null. The setters change helper state afterwards.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.jalnoren.engine.GameSpUtil;

public class BBCocos2dxConfig {

    public static void init(String channel) {
        // The one-argument form defaults debug to false.
        init(channel, false);
    }

    /**
     * SP 文件名切换配置，若不设置或为空，则用默认的文件
     *
     * @param fileName 文件名
     */
    public static void setSpFileName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            GameSpUtil.setSp(fileName);
        }
    }

    public static void init(String channel, boolean isDebug) {
        BBCocos2dxHelper.init(channel, isDebug);
        // If the module name is already registered, ModuleExistException is only printed. When
        // addModule throws, the replaceModule call after it is skipped as well.
        try {
            BBModuleManager.addModule("SDK_Cocos2dx",BBCocos2dxModule.getInstance());
            //同时，替换游戏引擎模块为cocos2dx
            BBModuleManager.replaceModule("SDK_Engine",BBCocos2dxModule.getInstance());
       } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    public static void initCocos2dx() {
        BBCocos2dxHelper.initSDK();
    }

    /**
     * 动态更改外获得的渠道号
     *
     * @param channel 渠道号
     */
    public static void setChannel(String channel) {
        BBCocos2dxHelper.setChannel(channel);
    }

    public static void setCocos2dxSoPath(String path) {
        BBCocos2dxHelper.setSoPath(path);
    }

    public static void setDebug(boolean isDebug) {
        BBCocos2dxHelper.setDebug(isDebug);
    }

}
