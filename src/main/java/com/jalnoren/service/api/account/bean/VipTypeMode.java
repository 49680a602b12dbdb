/*
 * Int codes for a user's paying state, with -1 meaning expired, 0 regular and 1 paying, checked by
 * lint against these three through a source-only IntDef.
 */
package com.jalnoren.service.api.account.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 付费标识模式
 */
public class VipTypeMode {

    public static final int MEMBERS_EXPIRED = -1;// 会员到期
    public static final int REGULAR_MEMBERS = 0;// 普通用户
    public static final int PAYING_MEMBERS = 1;// 付费用户

    @IntDef({MEMBERS_EXPIRED, REGULAR_MEMBERS, PAYING_MEMBERS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
