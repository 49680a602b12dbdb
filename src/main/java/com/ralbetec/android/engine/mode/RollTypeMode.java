/*
 * Int scroll-style codes 0 to 2, enforced at source level by Roll.
 */
package com.ralbetec.android.engine.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：滚动样式
 */
public class RollTypeMode {
    /**
     * These are plain choices, not bit flags. IntDef lacks flag = true, so lint rejects 1 | 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            ROLL_TYPE_UN,
            ROLL_TYPE_TRANSVERSE,
            ROLL_TYPE_TRANSVERSE_CYCLE
    })
    public @interface Roll {

    }

    public static final int ROLL_TYPE_UN = 0; //不滚动
    public static final int ROLL_TYPE_TRANSVERSE = 1; //横向滚动
    public static final int ROLL_TYPE_TRANSVERSE_CYCLE = 2; //跑马灯横向滚动
}
