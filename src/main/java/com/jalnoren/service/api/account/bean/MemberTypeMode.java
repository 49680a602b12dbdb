/*
 * Int constants for the two membership tiers, plus an IntDef kept only in source so that lint can
 * restrict annotated ints to 0 or 1.
 */
package com.jalnoren.service.api.account.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 付费标识模式
 */
public class MemberTypeMode {

    public static final int SUPER_MEMBER_TYPE = 0;// 超级会员
    public static final int BASE_MEMBER_TYPE = 1;// 普通会员

    @IntDef({SUPER_MEMBER_TYPE, BASE_MEMBER_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
