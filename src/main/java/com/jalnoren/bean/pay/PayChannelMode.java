/*
 * Names payment channels as String constants. Their exact, case-sensitive text is what equals
 * compares, so "Goldpay" and "Gold" are distinct codes.
 */
package com.jalnoren.bean.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe: 支付渠道定义
 */
public class PayChannelMode {
    /**
     * With SOURCE retention the compiler drops this annotation, so it is absent from class files
     * and invisible to reflection at run time. It declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {
    }

    /**
     * Like every constant here, this is a compile-time constant, so its text is copied into code
     * that uses it. Changing the value requires recompiling those users.
     */
    public static final String XAPAY = "XApay";

    /**
     * 微信支付
     */
    public static final String WECHATPAY = "Weixinpay";
    /**
     * 微信小程序
     */
    public static final String WEIXINMINIPAY = "WeixinMinipay";
    /**
     * 支付宝
     */
    public static final String ALIPAY = "Alipay";
    /**
     * 小米
     */
    public static final String MiPAY = "MIpay";
    /**
     * OPPO
     */
    public static final String OPPOPAY = "OPPOpay";
    /**
     * vivo
     */
    public static final String VIVOPAY = "Vivopay";
    /**
     * 华为
     */
    public static final String HMSPAY = "Hmspay";
    /**
     * 金币支付
     */
    public static final String GOLDPAY = "Goldpay";
    /**
     * 金币
     */
    public static final String Gold = "Gold";
    /**
     * 银联支付
     */
    public static final String UNIONPAY = "UnionPay";
    /**
     * 微信native支付
     */
    public static final String WEIXIN_NATIVE_PAY = "WeixinNativepay";
    /**
     * 支付宝native支付
     */
    public static final String ALI_NATIVE_PAY = "AliNativepay";
    /**
     * QQ支付
     */
    public static final String TENPAY = "Tenpay";
    /**
     * 百度钱包
     */
    public static final String BAIDUWALLET = "BaiduWallet";
    /**
     * iOS 支付
     */
    public static final String APPLEPAY = "Applepay";
    /**
     * google支付
     */
    public static final String GOOGLEPAY = "Googlepay";
    /**
     * 普通native支付
     */
    public static final String NATIVEPAY = "Nativepay";
}
