/*
 * Int codes for header style: 0 hidden, 1 text, 2 picture, 3 text with picture.
 */
package com.ralbetec.android.engine.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：标题栏样式
 */

public class HeadStyleTypeMode {
    /**
     * 3 equals 1 | 2 numerically, but IntDef lacks flag = true, so lint accepts only these four
     * values, not combinations.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            HEAD_STYLE_UNSHOW,
            HEAD_STYLE_TEXT,
            HEAD_STYLE_PIC,
            HEAD_STYLE_TEXT_PIC
    })
    public @interface HeadStyle {

    }

    public static final int HEAD_STYLE_UNSHOW = 0; //不显示
    public static final int HEAD_STYLE_TEXT = 1; //文本
    public static final int HEAD_STYLE_PIC = 2;  //图片
    public static final int HEAD_STYLE_TEXT_PIC = 3;  //图文
}
