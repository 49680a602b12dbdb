/*
 * Constants shared by the privacy component: preference key names for the stored privacy data and
 * shown versions, and one API host for each of the release, test and development environments.
 */
package com.ralbetec.android.privacy.library;

/**
 * <b>Package:</b> com.ralbetec.android.privacy.library <br>
 * <b>Description:</b> 隐私组件常量
 */
public class PrivacyConstants {
    public static final String SPF_PRIVACY_NAME = "spf_privacy_name";  //sp 存储本地隐私文件名称
    public static final String SPF_PRIVACY_DISPLAY_VERSION_SHOWED = "spf_privacy_display_version_showed";  //存储已展示的隐私版本号
    public static final String SPF_PRIVACY_LATEST_VERSION_SHOWED = "spf_privacy_latest_version_showed";  //存储已展示的最新版本号

    public static final String API_HOST_RELEASE = "http://udb.company.example";
    public static final String API_HOST_TEST = "http://udb.staging.platform.company.example";
    public static final String API_HOST_DEV = "http://udb.development.platform.company.example";

}
