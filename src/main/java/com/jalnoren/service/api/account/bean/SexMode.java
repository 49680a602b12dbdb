/*
 * Int codes for sex with an IntDef kept only in source for lint; 0, SEX_UNKNOWN, is also what an
 * unset int field holds.
 */
package com.jalnoren.service.api.account.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: 性别模式
 */
public class SexMode {

    public static final int SEX_UNKNOWN = 0;// 未知
    public static final int SEX_MALE = 1;// 男
    public static final int SEX_WOMAN = 2;// 女

    @IntDef({SEX_UNKNOWN, SEX_MALE, SEX_WOMAN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
