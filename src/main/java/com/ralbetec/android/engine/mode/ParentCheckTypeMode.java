/*
 * Two allowed string values, enforced by lint through Type.
 */
package com.ralbetec.android.engine.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：指定弹框键盘类型
 */
public class ParentCheckTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            DEFAULT,
            MULTIPLICATION
    })
    public @interface Type {

    }

    /**
     * StringDef is checked only in lint, so a runtime string outside these two still passes.
     */
    public static final String DEFAULT = "default"; //默认
    public static final String MULTIPLICATION = "multiplication"; //乘法键盘
}
