/*
 * Int flags for whether a header shows a more button: 1 yes, 0 no.
 */
package com.ralbetec.android.engine.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：标识栏更多按钮显示状态
 */

public class HeadMoreFlagMode {
    /**
     * SOURCE retention keeps MoreFlag for lint only, so it is absent at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            HEAD_MORE_FLAG,
            HEAD_UN_MORE_FLAG
    })
    public @interface MoreFlag {

    }

    public static final int HEAD_MORE_FLAG = 1; //显示更多按键
    public static final int HEAD_UN_MORE_FLAG = 0; //不显示更多按键
}
