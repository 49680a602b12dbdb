/*
 * Carries the result of a payment prompt to whoever observes it. action holds one of the Action
 * codes, and msg and payPlansId matter only when the payment failed.
 */
package com.jalnoren.gamecore.bean;

import androidx.annotation.IntDef;

/**
 * 支付提示界面操作类
 */
public class PayViewRxBean {
    public static final String TAG = PayViewRxBean.class.getSimpleName();

    /**
     * 成功与失败的返回值
     */
    @IntDef({Action.PayFailed, Action.PaySuccessed, Action.PayCancel})
    public @interface Action {
        int PayFailed = 0;//支付失败
        int PaySuccessed = 1;//支付成功
        int PayCancel = 2; //取消支付
    }


    /**
     * Holds Action.PayFailed (0), PaySuccessed (1) or PayCancel (2); the IntDef lets lint flag any
     * other value at compile time.
     */
    public int action;
    public int retryType;
    public int errorCode;
    public String payData;
    public String msg; //失败信息，在支付失败的情况下使用
    public String payPlansId; //支付计划id，在支付失败的情况下需要使用
    public boolean isThirdPay = false; //是否为三方支付模式
    public int payType = 1;//支付类型
}
