/*
 * Static facade over an error-reporting plugin fetched by route path from ARouteModuleManager.
 * Every public call goes through getPlugin. getPlugin caches the plugin in a static field and
 * falls back to an implementation whose methods do nothing. Callers can therefore report user
 * data, exceptions and logs without checking whether the plugin is present.
 */
package com.jalnoren.service.coloring.api.bugly;

import android.content.Context;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;

public class BuglyPao {

    private static IBugly iBugly;

    private static IBugly getPlugin(){
        // Once a plugin, or the no-op fallback, is cached, the route is not queried again.
        if (iBugly == null){
            iBugly = (IBugly) ARouteModuleManager.get().getPlugin("/Color_Bugly/Bugly");
        }
        if (iBugly == null){
            iBugly = getDefaultPlugin();
        }
        return iBugly;
    }

    private static IBugly getDefaultPlugin(){
        return new IBugly() {
            @Override
            public void setUserId(Context context, String userId) {

            }

            @Override
            public void setUserSceneTag(Context context, int sceneId) {

            }

            @Override
            public void putUserData(Context context, String key, String value) {

            }

            @Override
            public void postCatchedException(Throwable e) {

            }

            @Override
            public void logI(String tag, String detail) {

            }
        };
    }

    /**
     * Queries the route afresh instead of using the cache, so it reports false even after
     * getPlugin has installed the fallback.
     */
    public static boolean isInstall(){
        return ARouteModuleManager.get().getPlugin("/Color_Bugly/Bugly") != null;
    }

    public static void setUserId(Context context, String userId) {
        getPlugin().setUserId(context,userId);
    }

    public static void setUserSceneTag(Context context, int sceneId) {
        getPlugin().setUserSceneTag(context,sceneId);
    }

    public static void putUserData(Context context, String key, String value) {
        getPlugin().putUserData(context,key,value);
    }

    public static void postCatchedException(Throwable e) {
        getPlugin().postCatchedException(e);
    }

    public static void logI(String tag, String detail) {
        getPlugin().logI(tag,detail);
    }

}
