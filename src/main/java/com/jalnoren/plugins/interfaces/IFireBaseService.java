/*
 * Contract for the Firebase plugin that FirebasePao looks up by route: push-message storage and
 * popups, setup, user id, crash collection, and access to its remote-config and crash-reporting
 * objects.
 */
package com.jalnoren.plugins.interfaces;

import android.content.Context;
import android.content.Intent;

import com.jalnoren.service.api.arouter.interfaces.IARouteHomePageShow;

/**
 * Extends IARouteHomePageShow, so implementations also get home-page show callbacks.
 */
public interface IFireBaseService extends IARouteHomePageShow{
    /**
     * 检查消息列表并弹窗
     *
     * @return 是否展示了弹窗
     */
    boolean checkAndShowPushPop();

    /**
     * 保存消息
     */
    void saveMessage(Intent intent);

    /**
     * 处理消息
     */
    void handleMessage();

    /**
     * 初始化Firebase
     */
    void initFirebase(Context context);

    /**
     * 设置用户ID
     */
    void setUserId(long userId);

    /**
     * 设置是否收集崩溃报告
     */
    void setCrashlyticsCollectionEnabled(boolean enabled);

    /**
     * 获取远程配置实例
     */
    IFireBaseRemoteConfig getFirebaseRemoteConfig();

    /**
     * 获取崩溃报告实例
     */
    IFireBaseCrashlytics getFirebaseCrashlytics();
}
