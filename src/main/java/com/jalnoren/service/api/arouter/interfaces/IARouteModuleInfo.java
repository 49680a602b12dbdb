/*
 * Supplies route path lists, one per hook: application init, activity lifecycle, permission-agreed
 * init, activity result and home-page show.
 */
package com.jalnoren.service.api.arouter.interfaces;

import java.util.List;

/**
 * 需要在初始化阶段初始化的或生命周期需要的
 */
public interface IARouteModuleInfo {

    List<String> getApplicationInitModulePath();

    List<String> getActivityLifecycleModulePath();

    List<String> getPermissionAgreeInitModulePath();

    List<String> getActivityResultModulePath();

    List<String> getHomePageShowModulePath();

}
