/*
 * The manager contract for graft types. It covers account state and VIP refresh, traffic and
 * parent verification prompts, global and per-type entry switches, product lookup by type, and
 * storage size and uninstall by type. It also covers main-page views, process checks, headers and
 * app info. Verification results are delivered through an IGraftCommonCallback<Boolean> instead of
 * a return value.
 */
package com.ralbetec.jalnoren.graft.template;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.graft.core.GraftAppInfo;

import java.util.Map;

public interface IGraftManager {
    /**
     * Application创建时初始化
     */
    void onApplicationCreate(Application application);

    /* 展示加载框*/
    boolean showMainPageLoadingView(Activity context);

    // 流量接口
    void requireTrafficAccessVerify(Activity activity, IGraftCommonCallback<Boolean> callback);

    // 家长校验
    void requireParentVerify(Activity activity, IGraftCommonCallback<Boolean> callback);

    // 触发登录
    void login();

    // 是否登录
    boolean isLogin();

    // 是否是订阅用户
    boolean isSubscriber();

    // 是否是vip
    boolean isVip();

    // 刷新vip状态
    void refreshVipState();

    /**
     * 子游戏入口控制
     **/
    boolean enable();

    /**
     * 子游戏入口控制
     **/
    boolean enable(String type);

    /**
     * 子游戏获取自己提供的产品
     **/
    IGraftProductManager getProductManager(String type);

    // 子游戏获取自己的占用的存储空间
    long getTotalSize(String type);

    /**
     * 添加浮标
     **/
    void addViewToMainPage(String type, RelativeLayout mainBg);

    /**
     * 删除子游戏
     */
    void unInstall(String type);

    void exit();

    // 会员中心
    boolean toMemberCenter(String type, Map<String, String> map);

    boolean needTrafficAccessVerify();

    // 判断是否是主进程
    boolean isMainProcess(String currentProcessName);

    // 是否是可用进程
    boolean isAvailableProcess(String currentProcessName);

    // 获取头信息
    Map<String, String> getHeader();

    GraftAppInfo getAppInfo();

    boolean isDebugApp();

}
