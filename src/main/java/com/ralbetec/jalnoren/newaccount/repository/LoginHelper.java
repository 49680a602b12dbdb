/*
 * Gives the account module one shared entry point for signing in, signing out and deleting the
 * account, by implementing ILogin and ILogout and handing each call to one of two presenters.
 * Every method first writes a log line through AppLogger and then forwards its arguments
 * unchanged. Any checking, request and outcome therefore comes from the presenter, and reaches the
 * caller only through the callback passed in, since no method returns a value. Callers obtain the
 * object with get(), which builds it once and keeps it in a static field, so both presenters live
 * as long as that instance.
 */
package com.ralbetec.jalnoren.newaccount.repository;

import com.ralbetec.android.account.personalcenter.bean.LoginReq;
import com.ralbetec.android.account.personalcenter.bean.ThirdLoginReq;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ILogin;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ILogout;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ICourseLoginCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILogoutCallBack;
import com.ralbetec.android.account.personalcenter.mvp.persent.LoginPersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.persent.LogoutPersonalCenterPresenter;
import com.ralbetec.android.base.log.AppLogger;

/**
 * Description： 会员中心 - 登录帮助类 <br/>
 */
public class LoginHelper implements ILogin, ILogout {
    /**
     * Stays null until the first get() call; every later call returns this same object.
     */
    private static LoginHelper instance;

    /**
     * Serves every sign-in variant, because all ILogin methods route here; being held by the
     * single instance, it is shared by all callers of get().
     */
    LoginPersonalCenterPresenter loginPresenter = new LoginPersonalCenterPresenter(null);
    /**
     * Serves only deleteAccount and logout, which keeps sign-out work apart from the sign-in
     * presenter.
     */
    LogoutPersonalCenterPresenter logoutPresenter = new LogoutPersonalCenterPresenter(null);

    /**
     * Creates the instance on first use and reuses it after that. For example, two calls from
     * different screens return the same object, so both reach the same two presenters.
     */
    public static LoginHelper get() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private LoginHelper() {
    }

    /**
     * 注销账号
     */
    @Override
    public void deleteAccount(String password, ILogoutCallBack callBack) {
        AppLogger.log("====LoginHelper====注销帐号");
        // Routed to the logout presenter rather than the login one; the password is passed through
        // as given and the result arrives through callBack.
        logoutPresenter.deleteAccount(password, callBack);
    }

    /**
     * 自动登录校验
     */
    @Override
    public void loginAuto(ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====自动登录校验");
        // Takes no credentials from the caller; whatever the presenter checks, it decides on its
        // own and reports through callBack.
        loginPresenter.loginAuto(callBack);
    }

    /**
     * 邮箱登录
     */
    @Override
    public void loginByEmail(String email, String password, ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====loginByEmail");
        loginPresenter.loginByEmail(email, password, callBack);
    }

    /**
     * 手机登录  phone + pwd / phone + smsCode
     */
    @Override
    public void loginByPwdOrSms(String phone, String pwdOrSmsGet, String credentialSign, ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====手机登录  phone + pwd / phone + smsCode");
        // One method covers both password and SMS-code sign-in. The second argument carries either
        // form, so this class never distinguishes between them.
        loginPresenter.loginByPwdOrSms(phone, pwdOrSmsGet, credentialSign, callBack);
    }

    /**
     * 第三方账号授权登录
     */
    @Override
    public void loginByThirdAutoRegister(ThirdLoginReq thirdLoginReq, ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====第三方账号授权登录");
        loginPresenter.loginByThirdAutoRegister(thirdLoginReq, callBack);
    }

    /**
     * token登录
     */
    @Override
    public void loginByTokenSign(String tokenSign, ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====loginByTokenSign");
        loginPresenter.loginByTokenSign(tokenSign, callBack);
    }

    /**
     * 华为登录
     *
     * @param openId      华为账号id
     * @param accessToken 华为账号token
     * @param nickName    华为账号昵称
     * @param avatar      头像
     * @param extra       登入的额外信息
     */
    @Override
    public void loginHsm(String openId, String accessToken, String nickName, String avatar, String extra, ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====华为登录");
        loginPresenter.loginHsm(openId, accessToken, nickName, avatar, extra, callBack);
    }

    /**
     * 小米登陆
     *
     * @param openId      小米账号id
     * @param accessToken 小米账号accessToken
     * @param nickName    小米账号昵称
     * @param avatar      头像
     */
    @Override
    public void loginMi(String openId, String accessToken, String nickName, String avatar, ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====小米登录");
        loginPresenter.loginMi(openId, accessToken, nickName, avatar, callBack);
    }

    /**
     * 登录或更新用户信息
     */
    @Override
    public void loginOrUpdateUser(String name, String avatar, String phone, int sex, String birthday, ICourseLoginCallBack callBack) {
        AppLogger.log("====LoginHelper====loginOrUpdateUser");
        // Unlike the other sign-in methods, this one reports through ICourseLoginCallBack, so
        // callers must supply that type instead of ILoginCallBack.
        loginPresenter.loginOrUpdateUser(name, avatar, phone, sex, birthday, callBack);
    }

    /**
     * 共享登录态校验
     */
    @Override
    public void loginShareSign(String loginToken, String tokenSign, String timeStamp, ILoginCallBack callBackt) {
        AppLogger.log("====LoginHelper====loginShareSign");
        loginPresenter.loginShareSign(loginToken, tokenSign, timeStamp, callBackt);
    }

    /**
     * 退出登录
     */
    @Override
    public void logout(ILogoutCallBack callBack) {
        AppLogger.log("====LoginHelper====退出登录");
        // Goes to logoutPresenter, the same presenter that deleteAccount uses.
        logoutPresenter.logout(callBack);
    }

    /**
     * 235账号一键登录
     */
    @Override
    public void openOne235Login(String openId, int platform, String token, ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====openOne235Login");
        loginPresenter.openOne235Login(openId, platform, token, callBack);
    }

    /**
     * 手机自动登录自动注册
     */
    @Override
    public void phoneLoginOrRegister(String phone, String smsCode, ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====手机自动登录自动注册");
        loginPresenter.phoneLoginOrRegister(phone, smsCode, callBack);
    }

    /**
     * Overload that takes a prepared LoginReq instead of separate phone and smsCode values. Its
     * log text ends in 1, so the two paths can be told apart in the logs.
     */
    @Override
    public void phoneLoginOrRegister(LoginReq loginReq, ILoginCallBack callBack) {
        AppLogger.log("====LoginHelper====手机自动登录自动注册1");
        loginPresenter.phoneLoginOrRegister(loginReq, callBack);
    }

}
