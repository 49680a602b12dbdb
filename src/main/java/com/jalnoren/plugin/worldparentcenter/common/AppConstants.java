/*
 * Holds help-center base URLs for two environments plus the relative FAQ request path; each base
 * ends in a slash and the path does not start with one, so joining them gives a single separator.
 */
package com.jalnoren.plugin.worldparentcenter.common;

/**
 * 描述：常量类
 */

public class AppConstants {

    public static final class URL{
        public static final String DEBUG_APP_HELP_CENTER = "https://apphelpcenter.development.platform.example/"; //测试环境
        public static final String RELEASE_APP_HELP_CENTER = "https://apphelpcenter.example/"; //正式环境
        public static final String GET_QUESTION_URL = "api/Question/GetCategoryInfos"; //常见问题数据接口(获取)
    }

}
