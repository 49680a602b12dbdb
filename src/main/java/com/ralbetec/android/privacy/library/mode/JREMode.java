/*
 * Integer constants 0 to 2 for the development, online test and online release environments. The
 * source-only IntDef lets lint restrict annotated values to these three.
 */
package com.ralbetec.android.privacy.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * JRE 模式
 */
public class JREMode {
    public static final int JRE_DEVELOPER = 0;//开发测试环境
    public static final int JRE_TEST = 1;//线上测试环境
    public static final int JRE_RELEASE = 2;//线上正式环境
    @IntDef({JRE_DEVELOPER, JRE_TEST, JRE_RELEASE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}
}
