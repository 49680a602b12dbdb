/*
 * Forwards crash reports and user tagging to a Bugly plugin found by route path, and keeps it in a
 * static field. When no plugin is registered, a no-op implementation is kept there instead.
 * Callers therefore never see null, and every public method then does nothing.
 */
package com.jalnoren.plugins.pao;

import android.content.Context;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.plugins.interfaces.IBugly;

/**
 * 描述：Bugly外观类
 */
public class BuglyPao {
    /**
     * Set on the first getPlugin call and never cleared. Once it holds the no-op fallback, the
     * route is not looked up again for the rest of the process.
     */
    private static IBugly iBugly;

    private static IBugly getPlugin() {
        if (iBugly == null) {
            iBugly = (IBugly) ArouterHub.getInstance().getService("/Plugin_Bugly/Bugly");
        }
        if (iBugly == null) {
            iBugly = getDefaultPlugin();
        }
        return iBugly;
    }

    private static IBugly getDefaultPlugin() {
        // Every method has an empty body, so reports, user data, user ids and scene tags are
        // dropped.
        return new IBugly() {

            @Override
            public void postCatchedException(Throwable throwable) {
            }

            @Override
            public void putUserData(Context context, String key, String value) {
            }

            @Override
            public void setUserId(Context context, String userId) {
            }

            @Override
            public void setUserSceneTag(Context context, int userSceneTag) {
            }
        };
    }

    public static void postCatchedException(Throwable throwable) {
        getPlugin().postCatchedException(throwable);
    }

    public static void putUserData(Context context, String key, String value) {
        getPlugin().putUserData(context, key, value);
    }

    public static void setUserId(Context context, String userId) {
        getPlugin().setUserId(context, userId);
    }

    public static void setUserSceneTag(Context context, int userSceneTag) {
        getPlugin().setUserSceneTag(context, userSceneTag);
    }

}
