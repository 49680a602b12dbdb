/*
 * Keeps short Android permission names and builds full names by prefixing "android.permission.",
 * so WRITE_EXTERNAL_STORAGE becomes android.permission.WRITE_EXTERNAL_STORAGE.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

/**
 * Des:权限的常量和公共方法
 */
public final class PermissionBean {
    //读写权限
    public static final String WRITE_EXTERNAL_STORAGE = "WRITE_EXTERNAL_STORAGE";
    /**
     * Static fields initialize in declaration order, but STR_PERMISSION is a compile-time constant
     * string, so it is inlined and already usable here even though it is declared further down.
     */
    public static final String ALL_WRITE_EXTERNAL_STORAGE = getPermission(WRITE_EXTERNAL_STORAGE);
    //定位权限
    public static final String ACCESS_COARSE_LOCATION = "ACCESS_COARSE_LOCATION";
    public static final String ALL_ACCESS_COARSE_LOCATION = getPermission(ACCESS_COARSE_LOCATION);
    //读取手机状态
    public static final String READ_PHONE_STATE = "READ_PHONE_STATE";
    public static final String ALL_READ_PHONE_STATE = getPermission(READ_PHONE_STATE);
    //录制声音
    public static final String RECORD_AUDIO = "RECORD_AUDIO";
    public static final String ALL_RECORD_AUDIO = getPermission(RECORD_AUDIO);
    //访问网络状态
    public static final String ACCESS_NETWORK_STATE = "ACCESS_NETWORK_STATE";

    //权限的公共前缀
    private static final String STR_PERMISSION = "android.permission.";

    /**
     * Plain concatenation with no check; a null argument yields the prefix followed by "null".
     */
    public static String getPermission(String permission) {
        return STR_PERMISSION + permission;
    }
}
