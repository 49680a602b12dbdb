/*
 * Contract for the main coloring module: a data-check OkHttp interceptor, main-screen navigation,
 * a scheduling test hook and a rate prompt.
 */
package com.jalnoren.service.coloring.api.color;

import android.app.Activity;

import okhttp3.Interceptor;

public interface IColorMain {

    /**
     * 资源下载后校验文件
     *
     * @return
     */
    Interceptor getDataCheckInterceptor();

    /**
     * 跳转到主页面界面
     *
     * @param activity
     * @return
     */
    boolean gotoMainActivity(Activity activity);

    void testScheduleWork(boolean enqueueNextImmediately);

    void showRate(String activityName);
}
