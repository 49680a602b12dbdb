/*
 * Static holder for launch state shared across the engine layer: engine and language paths per
 * engine type, the game config string, the engine type, and a one-shot flag for the older splash
 * flow. startSplash() raises the flag and sends status "0", and checkEndSplash() later consumes it
 * once to send END_SPLASH through the old callback manager. delay() and run() hand a Runnable to
 * ThreadUtil's cached pool and discard the result, and createActionStr() builds the JSON command
 * string.
 */
package com.ralbetec.jalnoren.engine;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineHelper {

    private static boolean needEndSplash = false;//是否需要结束启动流程，用于兼容老启动流程
    private static String mGameConfig;
    private static String graftType;//引擎类型
    private static String enginePath_Cocos2dx;
    private static String enginePath_Unity;
    private static String engineLanguagePath_Cocos2dx;
    private static String engineLanguagePath_Unity;

    /**
     * 检查当前是否需要结束启动流程，如果需要结束启动流程，就调用旧引擎的回调
     */
    public static void checkEndSplash() {
        // The flag is cleared before the callback fires, so END_SPLASH is sent once per
        // startSplash no matter how often this is called.
        if (needEndSplash) {
            needEndSplash = false;
            EngineLogHelper.printLog("EngineHelper", "旧启动流程", "触发END_SPLASH");
            OldEngineCallbackManager.gameCallback("END_SPLASH");
        }
    }

    /**
     * 创建原生动作指令字符串
     *
     * @param actionType 原生动作指令类型
     * @param action     原生动作指令
     * @param params     原生动作指令参数
     * @return 指令字符串
     */
    public static String createActionStr(String actionType, String action, String params) {
        // For example, createActionStr(null, "share", "") gives
        // {"actionType":"CommonAction","action":"share"}, because empty action and params are left
        // out. The empty string is returned only when a put throws.
        JSONObject object = new JSONObject();
        try {
            if (TextUtils.isEmpty(actionType)) {
                actionType = "CommonAction";
            }
            object.put("actionType", actionType);
            if (!TextUtils.isEmpty(action)) {
                object.put("action", action);
            }
            if (!TextUtils.isEmpty(params)) {
                object.put("params", params);
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 延迟处理
     *
     * @param runnable    要执行的任务
     * @param delayMillis 延迟毫秒数
     */
    public static void delay(final Runnable runnable, long delayMillis) {
        // The runnable runs on a ThreadUtil cached-pool thread after the delay, not on the
        // caller's thread. onSuccess is empty, so nothing returns to the caller.
        ThreadUtil.executeByCachedWithDelay(new ThreadUtil.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                runnable.run();
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * 处理游戏状态
     *
     * @param status 1：开始游戏，2：退出游戏
     */
    public static void gameStatus(int status) {
        // Converts to the status strings that EngineMessageManager.getDesc labels as game start
        // ("2") and exit trigger ("10"). Any other value dispatches nothing.
        if (status == 1) {
            EngineMessageManager.dispatchGameStatus("2");
        } else if (status == 2) {
            EngineMessageManager.dispatchGameStatus("10");
        }
    }

    public static String getCocosEnginePath() {
        return enginePath_Cocos2dx;
    }

    public static String getUnityEnginePath() {
        return enginePath_Unity;
    }

    public static String getCocosEngineLanguagePath() {
        return engineLanguagePath_Cocos2dx;
    }

    public static String getUnityEngineLanguagePath() {
        return engineLanguagePath_Unity;
    }

    public static String getGameConfig() {
        return mGameConfig;
    }

    /**
     * 获取引擎类型
     */
    public static String getGraftType() {
        return graftType;
    }

    /**
     * Reads the flag without clearing it, unlike checkEndSplash.
     */
    public static boolean needEndSplash() {
        return needEndSplash;
    }

    public static void run(final Runnable runnable) {
        ThreadUtil.executeByCached(new ThreadUtil.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                runnable.run();
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    public static void setCocosEnginePath(String path, String language) {
        // Path and language are overwritten together, so a caller changing only the path must pass
        // the current language again.
        enginePath_Cocos2dx = path;
        engineLanguagePath_Cocos2dx = language;
    }

    public static void setUnityEnginePath(String path, String language) {
        enginePath_Unity = path;
        engineLanguagePath_Unity = language;
    }

    public static void setGameConfig(String mGameConfig) {
        EngineHelper.mGameConfig = mGameConfig;
    }

    /**
     * 设置引擎类型
     */
    public static void setGraftType(String graftType) {
        EngineHelper.graftType = graftType;
    }

    /**
     * 在旧启动流程中处理开始启动
     */
    public static void startSplash() {
        // The flag is raised before dispatching "0", so a status handler that calls checkEndSplash
        // during that dispatch already sees it set.
        needEndSplash = true;
        EngineLogHelper.printLog("EngineHelper", "旧启动流程", "触发START_SPLASH");
        EngineMessageManager.dispatchGameStatus("0");
    }

}
