/*
 * Records login analytics events through the AiolosAnalysisManager singleton. Each static method
 * sends one fixed event-ID constant, either with a fixed label or with caller-supplied strings, so
 * callers only choose which event to fire.
 */
package com.ralbetec.jalnoren.account.jalnoren.analysis;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

/**
 * 账号登录相关数据统计
 *
 */

public class LoginAnalytics {
    //登录相关
    //登录成功
    public static final String LOGIN_SUCCESS = "H99E48AF0_C2EA_4E69_AD94_058B580696FB";
    //登录失败
    public static final String LOGIN_FAIL = "JDE10A54F_0A5A_49DE_86D6_FA0CB849E64F";
    //登录取消
    public static final String LOGIN_CANCEL = "O2CCFCB55_618E_410A_A0CB_FD64488409E6";
    //隐式登录曝光
    public static final String LOGIN_EXPOSURE = "be19f223-43a7-4811-af83-b5d5a87a11bd";
    //隐式登录关闭
    public static final String LOGIN_CLOSE = "d345e8ab-787d-4341-be82-b528b4697daa";

    /**
     * 发送登录成功事件
     */
    public static void sendLoginSuccess() {
        AiolosAnalysisManager.getInstance().recordEvent(LOGIN_SUCCESS, "登录成功");
    }

    /**
     * 发送登录失败事件
     */
    public static void sendLoginFail(String errorMsg) {
        // The error message is passed as an extra argument after the label.
        AiolosAnalysisManager.getInstance().recordEvent(LOGIN_FAIL, "登录失败", errorMsg);
    }

    /**
     * 发送登录取消事件
     */
    public static void sendLoginCancel() {
        AiolosAnalysisManager.getInstance().recordEvent(LOGIN_CANCEL, "登录取消");
    }

    /**
     * 隐式登录弹框出现
     *
     * @param from 在哪里弹出登录框
     * @param isVip 登录框弹出时当前是否为VIP
     */
    public static void sendLoginExposure(String from,String isVip) {
        // The source and VIP state are sent as strings in place of a label.
        AiolosAnalysisManager.getInstance().recordEvent(LOGIN_EXPOSURE,from,isVip);
    }

    /**
     * 隐式登录弹框关闭
     */
    public static void sendLoginClose(String from,String isClickClose){
        // isClickClose is a string flag telling whether the close came from a click.
        AiolosAnalysisManager.getInstance().recordEvent(LOGIN_CLOSE,from,isClickClose);
    }
}
