/*
 * Two int flags for whether VIP is paid, 1 paid and 0 not, checked by lint through a source-only
 * IntDef.
 */
package com.jalnoren.service.api.account.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * vip付费标识
 */
public class VipPayTypeMode {

    public static final int PAYED_VIP = 1;// 已开通vip
    public static final int NOT_PAYED_VIP = 0;// 未开通vip

    @IntDef({PAYED_VIP, NOT_PAYED_VIP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
