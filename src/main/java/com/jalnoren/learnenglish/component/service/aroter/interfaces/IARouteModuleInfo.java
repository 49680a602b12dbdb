package com.jalnoren.learnenglish.component.service.aroter.interfaces;

import java.util.List;

/**
 * Description：路由Module信息
 */
public interface IARouteModuleInfo {
    //配置注册ActivityLifecycleCallbacks 的Module
    List<String> getActivityLifecycleModulePath();
    //配置注册ActivityResult 的Module
    List<String> getActivityResultModulePath();
    //需要Application中初始化的Module信息
    List<String> getApplicationInitModulePath();
    //首页界面显示时的Module信息
    List<String> getHomePageShowModulePath();
    //同意隐私协议后初始化的Module信息
    List<String> getPermissionAgreeInitModulePath();
}
