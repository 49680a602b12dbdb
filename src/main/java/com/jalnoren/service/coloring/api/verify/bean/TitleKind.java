package com.jalnoren.service.coloring.api.verify.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>验证界面标题类型</p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TitleKind {

    /**
     * <p>
     * 默认标题
     * </p>
     */
    int TITLE_DEFAULT = 0;

    /**
     * <p>
     * 家长中心
     * </p>
     */
    int TITLE_PARENT = 1;

    /**
     * <p>
     * 中间大标题
     * </p>
     */
    int TITLE_CENTER = 2;

    /**
     * <p>
     * 网络
     * </p>
     */
    int TITLE_NETWORK = 3;

    /**
     * <p>
     * 看视频
     * </p>
     */
    int TITLE_NETWORK_MV = 4;

    /**
     * <p>
     * 下载apk
     * </p>
     */
    int TITLE_NETWORK_DL_APK = 6;

    /**
     * <p>
     * 付费横幅
     * </p>
     */
    int TITLE_PAY_BANNER = 7;

    /** <p>订阅</p> */
    int TITLE_SUBS = 8;

    /** <p>订阅（服务条款）</p> */
    int TITLE_SUBS_SERVICE = 9;

}
