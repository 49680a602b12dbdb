/*
 * Static facade over the crash-reporting plugin registered at route /Plugin_Bugly/Bugly. Each
 * public method resolves the plugin through getPlugin and forwards its arguments unchanged. When
 * the route lookup yields null, a do-nothing implementation is cached instead. Callers therefore
 * never need a null check, and their calls become no-ops when the plugin is absent.
 */
package com.jalnoren.service.api.bugly;

import android.content.Context;

import com.jalnoren.service.api.arouter.ARouteModuleManager;

import java.util.Map;

public class BuglyPao {

    /**
     * Set on first use to either the routed plugin or the no-op fallback and never looked up
     * again, so a plugin that appears after that first call is not picked up.
     */
    private static IBugly iBugly;

    private static IBugly getPlugin() {
        if (iBugly == null) {
            iBugly = (IBugly) ARouteModuleManager.get().getPlugin("/Plugin_Bugly/Bugly");
        }
        // The fallback keeps the return non-null; for example, with no plugin routed, logI lands
        // in an empty method.
        if (iBugly == null) {
            iBugly = getDefaultPlugin();
        }
        return iBugly;
    }


    /**
     * Queries the route directly rather than the cached field, because the field may hold the
     * no-op fallback and would then always be non-null.
     */
    public static boolean isInstall() {
        return ARouteModuleManager.get().getPlugin("/Plugin_Bugly/Bugly") != null;
    }

    /**
     * Log日志接口
     */
    public static void logI(String tag, String msg) {
        getPlugin().logI(tag, msg);
    }

    /**
     * 上报捕获到的异常
     *
     * @param throwable 异常
     */
    public static void postCatchedException(Throwable throwable) {
        getPlugin().postCatchedException(throwable);
    }

    /**
     * 上报异常
     *
     * @param category     错误类型
     * @param errorType    错误类型名字
     * @param errorMessage 错误信息
     * @param errorStack   错误堆栈
     * @param extraInfo    附加信息
     */
    public static void postException(int category, String errorType, String errorMessage, String errorStack, Map<String, String> extraInfo) {
        getPlugin().postException(category, errorType, errorMessage, errorStack, extraInfo);
    }

    public static void printLog(int date, String tag, String msg) {
        getPlugin().printLog(date, tag, msg);
    }

    /**
     * 添加自定义数据
     */
    public static void putUserData(Context context, String key, String value) {
        getPlugin().putUserData(context, key, value);
    }

    /**
     * 设置异常上报的用户ID
     */
    public static void setUserId(Context context, String userID) {
        getPlugin().setUserId(context, userID);
    }

    public static void setUserSceneTag(Context context, int tag) {
        getPlugin().setUserSceneTag(context, tag);
    }

    /*------------------------------------默认Plugin------------------------------------*/
    private static IBugly getDefaultPlugin() {
        return new IBugly() {
            @Override
            public void logI(String tag, String msg) {

            }

            @Override
            public void postCatchedException(Throwable throwable) {

            }

            @Override
            public void postException(int i, String s, String s1, String s2, Map<String, String> map) {

            }

            @Override
            public void printLog(int i, String s, String s1) {

            }

            @Override
            public void putUserData(Context context, String s, String s1) {

            }

            @Override
            public void setUserId(Context context, String s) {

            }

            @Override
            public void setUserSceneTag(Context context, int i) {

            }
        };
    }
}
