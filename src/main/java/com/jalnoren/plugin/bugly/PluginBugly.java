package com.jalnoren.plugin.bugly;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.service.api.arouter.ARoutePathConstant;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.bugly.IBugly;
import com.jalnoren.utils.log.KidsLogUtil;

import java.util.Map;

/**
 * Crash report module, found by BuglyPao at its route. The crash SDK is not part of this build: crashes are caught
 * and logged by ExceptionManager (set up in AppInit), and what this module is handed (log lines, reported
 * exceptions, user data, user id, scene tag) goes to the app's own log instead of a crash service.
 */
@Route(path = ARoutePathConstant.PLUGIN_BUGLY)
public class PluginBugly implements IARouteBaseProvider, IBugly {

    /**
     * There is no SDK to set up at start.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void permissionAgreeInit() {
        // This only logs where crash reports go. Nothing is started.
        KidsLogUtil.releaseLogI("PluginBugly: crash reports go to ExceptionManager");
    }

    @Override
    public void release() {
    }

    @Override
    public void logI(String tag, String msg) {
        KidsLogUtil.releaseLogI("PluginBugly: " + tag + " " + msg);
    }

    @Override
    public void postCatchedException(Throwable throwable) {
        // The throwable goes to the log as its full stack trace text.
        KidsLogUtil.releaseLogI("PluginBugly: caught exception " + Log.getStackTraceString(throwable));
    }

    @Override
    public void postException(int category, String errorType, String errorMessage, String errorStack, Map<String, String> extraInfo) {
        // All parts go on one line, with the stack after a line break. A null extra map prints as
        // "null".
        KidsLogUtil.releaseLogI("PluginBugly: exception " + category + " " + errorType + ": " + errorMessage + ", extra " + extraInfo + "\n" + errorStack);
    }

    @Override
    public void printLog(int date, String tag, String msg) {
        // The date is logged as the number it was given.
        KidsLogUtil.releaseLogI("PluginBugly: log " + date + " " + tag + " " + msg);
    }

    @Override
    public void putUserData(Context context, String key, String value) {
        // The key and value are logged as they are.
        KidsLogUtil.releaseLogI("PluginBugly: user data " + key + "=" + value);
    }

    @Override
    public void setUserId(Context context, String userID) {
        KidsLogUtil.releaseLogI("PluginBugly: user id " + userID);
    }

    @Override
    public void setUserSceneTag(Context context, int tag) {
        KidsLogUtil.releaseLogI("PluginBugly: scene tag " + tag);
    }
}
