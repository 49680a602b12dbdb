package com.jalnoren.learnenglish.component.service.aroter.interfaces;

/**
 * Description：首页界面显示了
 */
public interface IARouteHomePageShow extends IARouteBaseProvider {
   //首页前后台切的时候会调用 true是前台， false 是后台
    void onHomePageShow(boolean isShow);
}
