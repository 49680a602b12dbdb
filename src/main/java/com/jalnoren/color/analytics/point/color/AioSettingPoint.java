/*
 * Reports nickname and avatar setting results: true maps to "成功" and false to "返回".
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

/**
 * 设置界面统计
 */

public class AioSettingPoint {

    /**
     * 昵称设置统计上报
     */
    public static void setNicknameReport(boolean isSuccess) {
        new AiolosPoint(AiolosEvent.COMMON_SET_NICKNAME).addParam1(isSuccess ? "成功" : "返回").report();
    }

    /**
     * 头像设置统计上报
     */
    public static void setAvatarReport(boolean isSuccess,int id) {
        // The avatar id is sent as its decimal string in param2, whatever the success flag.
        new AiolosPoint(AiolosEvent.COMMON_SET_AVATAR).addParam1(isSuccess ? "成功" : "返回").addParam2(String.valueOf(id)).report();
    }
}
