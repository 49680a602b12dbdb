package com.ralbetec.jalnoren.account.core.constants;

/**
 * Holds the int code groups for the login page; codes only need to be unique within their own
 * group, so equal numbers across groups are expected.
 */
public class LoginConfig {
    /** 登录页面样式 */
    public interface Style{
        /** 普通页面样式 */
        int NORMAL = 1;
        /** 竖版页面样式 */
        int VERTICAL = 2;
        /** 订阅页面样式 */
        int SUBSCRIPTION = 3;
        /** 限时活动 */
        int ACTIVITY = 4;
        /** 会员页面样式 */
        int MEMBER = 5;
    }

    /** 登录方式 */
    public interface Location{
        /** 默认 */
        int DEFAULT = 0;
        /** 视力保护页面 */
        int EYEREST = 1;
        /** 我的账号 */
        int MYACCOUNT = 2;
        /** 学习报告 */
        int LEARNINGREPORT = 3;
        /**微信小程序来源*/
        int MINIPROGRAM = 4;
        /**班级页面过来*/
        int BABY_CLASS = 5;
        /**极速版引导会员登录*/
        int LITE_VERSION_HOMEPAGE = 6;
        /**游戏会员过期登录*/
        int REMIND_LOGIN = 7;
        /**游戏会员有效期内已登录，再次唤起会员登录*/
        int MEMBER_LOGIN = 8;
        /**申请退款页面登录*/
        int APPLY_REFUND = 9;
    }

    /** 一键登录方式 */
    public interface OneKeyLoginStyle{
        /**1.pc 状态下登录*/
        int PC_LOGIN = 1;
        /**2.pc 状态下绑定*/
        int PC_BIND = 2;
        /**3.支付 状态下登录*/
        int PAY_LOGIN = 3;
        /**4.支付 状态下绑定*/
        int PAY_BIND = 4;
        /**5.活动登录状态**/
        int ACTIVITY_LOGIN = 5;
        /**6.活动状态下绑定**/
        int ACTIVITY_BIND = 6;
        /**
         * Values 7 and 8 continue the login/bind pairing above: odd codes log in, even codes bind.
         */
        int HAOQIYA_LOGIN = 7;
        int HAOQIYA_BIND = 8;
    }

    /** 闪验登录状态 */
    public interface ShanyanLoginState{
        /**登录成功*/
        int SUCCEED = 1;
        /**登录文件 LOGIN_ERROR 文件错误*/
        int FILE = 2;
        /**登录文件 loginError 文件停用 下次还能打开*/
        int STOP = 3;
        /**登录文件 LOGIN_ERROR 需切换登录渠道*/
        int SWITH = 4;
        /**取消登录*/
        int CANCEL = 5;
        /**登录出错*/
        int ERROR = 6;
    }




    /**
     * Maps a Source code to its display label; DEFAULT and any unknown code fall through to an
     * empty string, so callers must treat "" as no label.
     */
    public static String getSourceName(int source) {
        switch (source) {
            case Source.WELCOME:
                return "欢迎页面";
            case Source.REST:
                return "休息页面";
            case Source.MEMBERS:
                return "会员详情页面";
            default:
                return "";

        }
    }

    /**
     * Codes passed to getSourceName; only WELCOME, REST and MEMBERS have labels.
     */
    public interface Source {
        /** 默认 */
        int DEFAULT = 0;
        int WELCOME = 1;
        int REST = 2;
        int MEMBERS = 3;
    }


}
