/*
 * Click action type strings, and the Type annotation lets lint restrict a String to these three.
 */
package com.ralbetec.android.engine.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：客户端点击行为类型
 */
public class PageClickActionTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            DEFAULT,
            INTERNAL_BROWSER,
            EXTERNAL_BROWSER
    })
    public @interface Type {

    }

    /**
     * DEFAULT is the empty string, so an empty value counts as default.
     */
    public static final String DEFAULT = ""; //default
    public static final String INTERNAL_BROWSER = "inner"; //inner
    public static final String EXTERNAL_BROWSER = "out"; //out
}
