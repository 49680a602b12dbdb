/*
 * Static facade over the parent-center plugin at route
 * /Plugin_WorldParentCenter/WorldParentCenter. Nothing is cached: get repeats the route lookup on
 * every call. Each method does nothing, or returns false, when that lookup yields null.
 */
package com.jalnoren.service.api.parent;

import com.jalnoren.service.api.arouter.ARouteModuleManager;

/**
 * 父母中心
 */
public class ParentCenterPao {

    /**
     * 显示广告赠送图
     *
     * @return 是否有广告可以显示
     */
    public static boolean showInsertPicture(int source) {
        IParentCenter iParentCenter = get();
        if (iParentCenter == null) {
            // With no plugin, no picture can be shown, so false is reported.
            return false;
        }
        return iParentCenter.showInsertPicture(source);
    }

    /**
     * 显示父母中心
     */
    public static void showParentCenter() {
        // The no-argument form passes source 1 to the overload below.
        showParentCenter(1);
    }

    /**
     * 显示父母中心—登陆
     */
    public static void showParentCenterLogin() {
        IParentCenter iParentCenter = get();
        if (iParentCenter != null) {
            iParentCenter.showParentCenterLogin();
        }
    }


    /**
     * 显示父母中心
     */
    public static void showParentCenter(int source) {
        IParentCenter iParentCenter = get();
        if (iParentCenter != null) {
            iParentCenter.showParentCenter(source);
        }
    }

    private static IParentCenter get() {
        return (IParentCenter) ARouteModuleManager.get().getPlugin("/Plugin_WorldParentCenter/WorldParentCenter");
    }
}
