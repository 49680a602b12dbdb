/*
 * Lists the login routes a caller can request: automatic login, phone with SMS code or password,
 * email with password, a signed token, a share or transaction signature, several third-party
 * providers, and a course-user login-or-update against a caller-supplied URL. No method returns a
 * value; each reports through the callback passed last. Only loginOrUpdateUser takes
 * ICourseLoginCallBack, and the others take ILoginCallBack.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.bean.LoginReq;
import com.ralbetec.android.account.personalcenter.bean.ThirdLoginReq;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ICourseLoginCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;

/**
 * Similar methods order their arguments differently: loginHsm has a type string after accessToken
 * that loginMi lacks, and openOne235Login puts an int type between openID and accessToken, so
 * check positions when calling or implementing.
 */
public interface ILogin {

    /**
     * 自动登录
     */
    void loginAuto(ILoginCallBack callBack);

    /**
     * 手机登陆（登陆自动注册）
     */
    void phoneLoginOrRegister(LoginReq req, ILoginCallBack callBack);

    /**
     * 手机登陆（登陆自动注册）
     */
    void phoneLoginOrRegister(String phone, String code, ILoginCallBack callBack);

    /**
     * 手机密码或者验证码登陆
     */
    void loginByPwdOrSms(String phone, String sms, String password, ILoginCallBack callBack);

    /**
     * 三方登陆
     */
    void loginByThirdAutoRegister(ThirdLoginReq req, ILoginCallBack callBack);


    /**
     * 邮箱+密码登陆
     *
     * @param email    邮箱地址
     * @param password 密码
     */
    void loginByEmail(String email, String password, ILoginCallBack callBack);

    /**
     * Token签名登陆
     */
    void loginByTokenSign(String signToken, ILoginCallBack callBack);

    /**
     * 交易号分享等登陆
     */
    void loginShareSign(String accountId, String sign, String signType, ILoginCallBack callBack);


    /**
     * 华为登陆
     */
    void loginHsm(String openID, String nickName, String headImage, String accessToken, String type, ILoginCallBack callBack);

    /**
     * 小米登陆
     */
    void loginMi(String openID, String nickName, String headImage, String accessToken, ILoginCallBack callBack);


    /**
     * 新登陆或者更新
     */
    void loginOrUpdateUser(String url, String nickName, String headImage, int type, String phone, ICourseLoginCallBack callBack);

    /**
     * One235登陆
     */
    void openOne235Login(String openID, int type, String accessToken, ILoginCallBack callBack);
}
