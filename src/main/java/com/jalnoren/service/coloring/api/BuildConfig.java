package com.jalnoren.service.coloring.api;

/**
 * 描述：UI组件功能接口在该库中常量参数
 */
public final class BuildConfig {
    //库包名
    public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.service.coloring.api";
    //build类型
    public static final String BUILD_TYPE = "release";
    //Air测试模式
    public static final boolean AIR_TEST_MODE = false;
    //是否Debug打包模式
    public static final boolean DEBUG = false;
}
