package com.ralbetec.jalnoren.account.jalnoren.interfaces;

/**
 * 用户登录状态变化监听接口，登录，登出，初始化，都将回调
 *
 */

public interface IAccountListener {

    /**
     * 当账号系统初始化完成，将回调
     */
    void onInitAccountData();

    /**
     * 登录状态发生变化回调
     *
     * @param isLogined 是否登录，false为登出
     */
    void loginStateChange(boolean isLogined);

}
