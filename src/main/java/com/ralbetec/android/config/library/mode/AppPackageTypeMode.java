/*
 * Integer codes for app package types, with a source-retained IntDef annotation so lint can
 * restrict annotated int values to these four constants.
 */
package com.ralbetec.android.config.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AppPackageTypeMode {

    public static final int NORMAL = 0;
    public static final int HUAWEI = 1;
    public static final int XIAOMI = 2;
    public static final int VIVO = 3;

    /**
     * Private constructor keeps this constant holder from being instantiated.
     */
    private AppPackageTypeMode() {
    }

    @IntDef({NORMAL, HUAWEI, XIAOMI, VIVO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PackageType {
    }
}
