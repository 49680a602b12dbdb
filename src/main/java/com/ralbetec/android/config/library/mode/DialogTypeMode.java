/*
 * Integer codes for dialog kinds, numbered from 1, with a source-only IntDef so lint flags any
 * other value passed where the annotation is used.
 */
package com.ralbetec.android.config.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 弹窗类型: 1 软件更新, 2 灰度包, 3 评论。
 */
public final class DialogTypeMode {

    public static final int UPDATE = 1;
    public static final int GRAY_RELEASE = 2;
    public static final int COMMENT = 3;

    private DialogTypeMode() {
    }

    @IntDef({UPDATE, GRAY_RELEASE, COMMENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
    }
}
