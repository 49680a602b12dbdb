package com.ralbetec.jalnoren.graft.template;

import android.app.Activity;
import android.app.Application;

import com.ralbetec.jalnoren.graft.core.GraftAppInfo;

/***********************************************************
 * 文字描述：子游戏调用展示全局交互通信
 *
 ***********************************************************/
public interface IGraftInitCallback {
    // Application创建时初始化
    void onApplicationCreate(Application application);

    // 初始化
    void initProduct(Activity activity, Runnable finish);

    /**
     * 包名等
     */
    GraftAppInfo getAppInfo();

    /**
     * 会员状态发生变化回调
     */
    void onVipStateChange();
}
