package com.ralbetec.jalnoren.newaccount;

/**
 * @desc 用户相关的RxBus事件定义
 */
public class AccountRxBusEventConstant {

    /* *
     * 以下是和用户有关的RxBus事件
     */
    // 用户刷新，不管是登录后刷新，在刷新了用户资料后进行用户刷新，或者只是想刷新用户，用它
    public static String ACCOUNT_REFRESH = "account_refresh";
    // 用户登录了用它，不管是登录界面登录还是刷新用户过程中用户自发登录的，只要是用户登录了用它
    public static String ACCOUNT_LOGIN = "account_login";
    // 用户退出登录用它，不管是用户登陆界面退出登录还是在刷新账户后因为自动登录失败导致账号退出登录的，用它
    public static String ACCOUNT_LOGOUT = "account_logout";
    // 设置完密码了用它，不管是用户设置完密码了，用它
    public static String ACCOUNT_SET_PWD = "account_set_pwd";
}
