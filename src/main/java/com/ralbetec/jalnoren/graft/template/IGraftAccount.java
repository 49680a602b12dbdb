/*
 * Account actions a graft needs: login, plus login, VIP and subscriber checks.
 */
package com.ralbetec.jalnoren.graft.template;

public interface IGraftAccount {
    // 打开登录界面进行登录
    void login();

    // 是否已经登录
    boolean isLogin();

    // 是否是vip
    boolean isVip();

    // 是否是订阅用户
    boolean isSubscriber();
}
