/*
 * Two int flags for VIP expiry with a source-only IntDef for lint; note that 1 means expired, so a
 * new int field (0) reads as not expired.
 */
package com.jalnoren.service.api.account.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * vip过期标识
 */
public class VipExpiryMode {

    public static final int VIP_OVERDUE = 1;// vip服务到期
    public static final int VIP_NO_OVERDUE = 0;// vip服务未到期
    @IntDef({VIP_OVERDUE, VIP_NO_OVERDUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
