/*
 * Lists the package-private outcomes that a login response is sorted into. LoginObserver
 * implements it, calls at most one of these per response and supplies empty defaults, apart from a
 * toast, for subclasses to override.
 */
package com.jalnoren.plugin.account.net.callback;

import com.jalnoren.service.api.account.bean.UserBean;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

interface LoginEventListener {

    /**
     * 需要重新登录
     *
     * @param userBean 当前用户
     */
    void reLogin(UserBean userBean);

    /**
     * 需要使用验证码登录
     */
    void needCaptchaLogin();

    /**
     * 账户已申请销毁
     */
    void accountApplyDelete(String aMsg);

    /**
     * 登录成功
     */
    void loginSuccess(UserBean userBean);


    /**
     * 未注册
     */
    void unRegister(String aMsg);

    /**
     * 跳转域名
     */
    void redirectDomain(String aMsg);

    /**
     * 其它错误类型
     */
    void onFail(ErrorEntity aEntity);
}
