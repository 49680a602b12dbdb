/*
 * Each static helper creates a new point for one account event (login, registration, binding,
 * password reset, frozen account or logout), sets zero to two parameters and reports it at once.
 * None of them uses onlyOnce, so every call records an event. Boolean outcomes become fixed
 * Chinese labels before reporting. For result events, param1 carries success or failure and param2
 * carries the failure reason or repeats the success label.
 */
package com.jalnoren.analytics.point.account;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * Describe 记录和账户相关的aiolos数据
 */
public class AioAccountPoint extends AiolosPoint {
    /**
     * Protected, so code outside this package and its subclasses can record these events only
     * through the static helpers.
     */
    protected AioAccountPoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 登录弹窗展示
     */
    public static void loginPopupShow() {
        new AioAccountPoint(AiolosEvent.ACCOUNT_LOGIN_POPUP_SHOW).report();
    }

    /**
     * 记录登录弹窗点击情况
     */
    public static void loginPopupClick(String action) {
        new AioAccountPoint(AiolosEvent.ACCOUNT_LOGIN_POPUP_CLICK).addParam1(action).report();
    }

    /**
     * 记录验证码请求情况
     */
    public static void verifyCodeSend(String result) {
        new AioAccountPoint(AiolosEvent.ACCOUNT_VERIFY_CODE_SEND).addParam1(result).report();
    }

    /**
     * 记录登录结果
     */
    public static void loginResult(String result, String method) {
        // param2 holds the login method; if the method is null or empty, the report falls back to
        // the one-parameter form and the method is not sent.
        new AioAccountPoint(AiolosEvent.ACCOUNT_LOGIN_RESULT).addParam1(result).addParam2(method).report();
    }

    /**
     * 记录绑定信息获取结果
     */
    public static void bindGetResult(String status, String method) {
        new AioAccountPoint(AiolosEvent.ACCOUNT_BIND_GET_RESULT).addParam1(status).addParam2(method).report();
    }

    /**
     * 记录绑定点击情况
     */
    public static void bindAgree(boolean isAgree) {
        // true maps to the agree label and false to the disagree label, which is sent as the only
        // parameter.
        new AioAccountPoint(AiolosEvent.ACCOUNT_BIND_AGREE).addParam1(isAgree?"同意":"不同意").report();
    }
    /**
     * 记录绑定结果
     */
    public static void bindResult(boolean isSuccess, String failReason) {
        // On success both params get the same completion label, so param2 is never empty in that
        // case. On failure, a null or empty failReason sends only the failure label as a single
        // parameter.
        new AioAccountPoint(AiolosEvent.ACCOUNT_BIND_RESULT).addParam1(isSuccess?"同步完成":"同步失败").addParam2(isSuccess?"同步完成":failReason).report();
    }
    /**
     * 记录注册弹窗展示
     */
    public static void registerPopupShow() {
        new AioAccountPoint(AiolosEvent.ACCOUNT_REGISTER_POPUP_SHOW).report();
    }
    /**
     * 记录注册点击
     */
    public static void registerPopupClick(String type) {
        new AioAccountPoint(AiolosEvent.ACCOUNT_REGISTER_POPUP_CLICK).addParam1(type).report();
    }
    /**
     * 记录注册绑定界面展示
     */
    public static void registerBindShow() {
        new AioAccountPoint(AiolosEvent.ACCOUNT_REGISTER_BIND_SHOW).report();
    }
    /**
     * 记录注册绑定点击
     */
    public static void registerBindAgree(boolean isAgree) {
        new AioAccountPoint(AiolosEvent.ACCOUNT_REGISTER_BIND_CLICK).addParam1(isAgree?"同意":"不同意").report();

    }
    /**
     * 记录注册结果
     */
    public static void registerResult(boolean isSuccess,String failReason) {
        // Same shape as bindResult: registerResult(false, "timeout") sends the failure label as
        // param1 and "timeout" as param2.
        new AioAccountPoint(AiolosEvent.ACCOUNT_REGISTER_RESULT).addParam1(isSuccess?"注册成功":"注册失败").addParam2(isSuccess?"注册成功":failReason).report();

    }

    /**
     * 记录登录方式选择弹窗显示
     */
    public static void loginChooseShow() {
        new AioAccountPoint(AiolosEvent.ACCOUNT_LOGIN_CHOOSE_SHOW).report();
    }

    /**
     * 记录登录方式选择弹窗点击
     */
    public static void loginChooseClick(String type) {
        new AioAccountPoint(AiolosEvent.ACCOUNT_LOGIN_CHOOSE_CLICK).addParam1(type).report();
    }

    /**
     * 账号冻结弹窗显示
     */
    public static void accountFrozenShow() {
        new AioAccountPoint(AiolosEvent.ACCOUNT_FROZEN_SHOW).report();
    }

    /**
     * 账号冻结弹窗点击
     */
    public static void accountFrozenClick(String type) {
        new AioAccountPoint(AiolosEvent.ACCOUNT_FROZEN_CLICK).addParam1(type).report();
    }
    /**
     * 忘记密码点击
     */
    public static void passwordForgotClick(String eventType) {
        new AioAccountPoint(AiolosEvent.ACCOUNT_PASSWORD_FORGOT_CLICK).addParam1(eventType).report();

    }
    /**
     * 忘记密码弹窗结果展示
     */
    public static void passwordForgotResult(boolean isSuccess,String failReason) {
        // Success repeats the modified label in param2. On failure the reason is sent as param2,
        // or only param1 is sent if the reason is empty.
        new AioAccountPoint(AiolosEvent.ACCOUNT_PASSWORD_FORGOT_RESULT).addParam1(isSuccess?"修改成功":"修改失败").addParam2(isSuccess?"修改成功":failReason).report();
    }
    /**
     * 忘记密码弹窗显示
     */
    public static void passwordForgotShow(String str) {
        new AioAccountPoint(AiolosEvent.ACCOUNT_PASSWORD_FORGOT_SHOW).addParam1(str).report();
    }

    /**
     * 登出账号
     */
    public static void logoutSuccess() {
        new AioAccountPoint(AiolosEvent.ACCOUNT_LOGOUT_SUCCESS).report();
    }
}
