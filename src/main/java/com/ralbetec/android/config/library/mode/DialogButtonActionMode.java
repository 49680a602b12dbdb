/*
 * String action codes for dialog buttons; the StringDef annotation is kept only in source, so lint
 * can check that an annotated String is one of these four codes while nothing is checked at
 * runtime.
 */
package com.ralbetec.android.config.library.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DialogButtonActionMode {

    public static final String SOFT_UPDATE = "SoftUpdate";
    public static final String MANDATORY_UPDATE = "MandatoryUpdate";
    public static final String NO_REMIND = "NoRemind";
    public static final String TARGET_COMMENT = "TargetComment";

    /**
     * Private constructor keeps this constant holder from being instantiated.
     */
    private DialogButtonActionMode() {
    }

    @StringDef({SOFT_UPDATE, MANDATORY_UPDATE, NO_REMIND, TARGET_COMMENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonAction {
    }
}
