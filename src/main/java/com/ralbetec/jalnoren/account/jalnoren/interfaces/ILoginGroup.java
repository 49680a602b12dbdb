package com.ralbetec.jalnoren.account.jalnoren.interfaces;

import android.content.Context;

import com.ralbetec.jalnoren.account.jalnoren.login.Login;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean;

/**
 * 登录的分组接口
 * 包括正常登录,短信登录,忘记密码,绑定短信等
 *
 */

public interface ILoginGroup {

    /**
     * 开始登录
     */
    void loginStart();

    /**
     * 显示登录界面
     */
    void show(Login login);

    /**
     * 进入正常登录
     */
    void showLogin(Context context);

    /**
     * 进入短信登录主页
     */
    void showSmsLogin(Context context);

    /**
     * 进入第三方绑定手机号页面
     *
     * @param thirdLoginDataBean 第三方登录信息
     */
    void showThirdBind(Context context, ThirdLoginDataBean thirdLoginDataBean);

    /**
     * 进入短信验证码校验页面
     *
     * @param mobileNum 手机号
     */
    void showSmsCheck(Context context, String mobileNum);

    /**
     * 进入忘记密码页面
     */
    void showForgetPassword(Context context);

    /**
     * 登录成功
     */
    void loginSucceed();

    /**
     * 登录取消
     */
    void loginCancel();

    /**
     * 本次登录结束
     */
    void loginEnd();

}
