/*
 * Static facade over the main coloring module, resolved by route path through ARouteModuleManager.
 * Each method looks up the plugin. When none is registered, it returns a neutral result: a null
 * interceptor, no action, or false.
 */
package com.jalnoren.service.coloring.api.color;

import android.app.Activity;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;

import okhttp3.Interceptor;

public class ColorMainPao {

    private static IColorMain iColorMain;

    private static IColorMain getColorMain() {
        // Only a non-null lookup is cached, so while the plugin is missing every call repeats the
        // route query.
        if (iColorMain == null) {
            iColorMain = (IColorMain) ARouteModuleManager.get().getPlugin("/Color_Color/Color");
        }
        return iColorMain;
    }

    /**
     * 资源下载后校验文件
     *
     * @return
     */
    public static Interceptor getDataCheckInterceptor() {
        IColorMain colorMain = getColorMain();
        return colorMain != null ? colorMain.getDataCheckInterceptor() : null;
    }

    public static void testScheduleWork(boolean enqueueNextImmediately) {
        IColorMain colorMain = getColorMain();
        if (colorMain != null){
            colorMain.testScheduleWork(enqueueNextImmediately);
        }
    }

    /**
     * 跳转到主页面界面
     *
     * @param activity
     * @return
     */
    public static boolean gotoMainActivity(Activity activity) {
        IColorMain colorMain = getColorMain();
        // False covers both a missing plugin and a false result from the plugin itself.
        return colorMain != null && colorMain.gotoMainActivity(activity);
    }

    private ColorMainPao() {
        //no instance.
    }
}
