package com.jalnoren.service.coloring.api.verify.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>请求code</p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VerifyRequestCode {

    /**
     * <p>休息时间进入家长中心</p>
     */
    int REST_ENTER_PARENT_CENTER = 0x0110;

    /**
     * <p>主界面返回进入家长中心</p>
     */
    int MAIN_ENTER_PARENT_CENTER = 0x0111;

    /**
     * <p>休息时间退出</p>
     */
    int REST_BACK = 0x0112;

    /**
     * <p>付费中心显示验证表单</p>
     */
    int SHOW_PAY_VERIFY_FROM_PRO = 0x0113;

    /**
     * 游戏验证
     */
    int GAME_VERIFY = 0x0115;

    /**
     * 游戏apk下载验证
     */
    int APK_DOWNLOAD = 0x0114;

}
