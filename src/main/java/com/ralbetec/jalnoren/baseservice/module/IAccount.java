package com.ralbetec.jalnoren.baseservice.module;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILogin;

/**
 * Describe:账号的登录，登出，获取相关信息的统一管理
 */
public interface IAccount extends IARouteBaseProvider {
    /**
     * 获取当前账户信息
     *
     * @return JSON字符串
     */
    String getLoginInfoJson();

    /**
     * 当前登录APP用户用户唯一标志
     *
     * @return 用户ID
     */
    String getAccountId();

    /**
     * 当前登录APP用户用户签名
     *
     * @return 用户签名
     */
    String getAccountSign();

    /**
     * 当前登录用户的签名类型
     *
     * @return 签名类型
     */
    String getAccountSignType();

    /**
     * 清除用户本地信息
     */
    void clearUserData();

    /**
     * 更新用户信息
     */
    void updateUserInfo();

    /**
     * 获取用户信息
     */
    String getUserInfoJson();

    /**
     * 登录
     */
    ILogin login();

    /**
     * 登出
     */
    void logout();

    /**
     * 用户是否登录
     */
    boolean isLogin();
    /**
     * 是否是会员
     */
    boolean isMembers();

    /**
     * 为会员更新用户信息
     */
    void updateUserInfoForVip();

    /**
     * 折叠事件变更
     */
    void onFoldChange(boolean startFlag);
}
