/*
 * Integer constants 0 to 2 choose the screen to show: the privacy protocol, the permission
 * request, or both together. The source-only IntDef lets lint restrict annotated values to these
 * three.
 */
package com.ralbetec.android.privacy.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 隐私模块
 */
public class PrivacyModuleMode {
    public static final int MODULE_PRIVACY_VIEW = 0;//隐私协议界面
    public static final int MODULE_PERMISSION_VIEW = 1;//权限界面
    public static final int MODULE_PRIVACY_AND_PERMISSION_VIEW = 2;//隐私+权限界面
    @IntDef({MODULE_PRIVACY_VIEW, MODULE_PERMISSION_VIEW, MODULE_PRIVACY_AND_PERMISSION_VIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}
}
