/*
 * Int constants that tag a fill as one of three kinds; SOURCE retention means the annotation is
 * dropped at compile time and is never visible at runtime.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ColorType {
    /**
     * 纯色
     */
    int COLOR = 1;
    /**
     * 渐变色
     */
    int GRADIENT = 2;
    /**
     * 纹理
     */
    int TEXTURE = 3;
}
