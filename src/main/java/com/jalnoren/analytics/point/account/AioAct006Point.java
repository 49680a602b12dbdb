/*
 * Reports activity 006 popup views and clicks. The view event also tags the user by how long ago
 * the app was installed, reading the install time from WorldSPUtil and comparing it with the
 * current clock in whole-day steps.
 */
package com.jalnoren.analytics.point.account;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.gamecore.utils.WorldSPUtil;

import java.util.concurrent.TimeUnit;

/**
 * Describe 活动006打点
 */
public class AioAct006Point extends AiolosPoint {
    public AioAct006Point(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 展示领取弹窗
     */
    public static void popShow(String boxType) {
        new AioAct006Point(AiolosEvent.ACT006_POP_SHOW).addParam1(getUserNewOrOld()).addParam2(boxType).report();
    }

    /**
     * 领取弹窗中点击
     */
    public static void popClick(String timeRemain) {
        new AioAct006Point(AiolosEvent.ACT006_POP_CLICK).addParam1(timeRemain).report();
    }

    private static String getUserNewOrOld(){
        // 根据用户安装时间，判断是否为新用户
        long userInstallTime = WorldSPUtil.getUserInstallTime();
        String userNewOrOld="老用户";
        // A missing install time (zero or less) leaves the user counted as an old user.
        if (userInstallTime>0){
            long day=TimeUnit.DAYS.toMillis(1);
            long remain =System.currentTimeMillis()-userInstallTime;
            // Under one day since install counts as new, under two days as the 2-day band and
            // under three days as the 3-day band; 30 hours falls in the 2-day band. Three days or
            // more stays old.
            if (remain<day){
                userNewOrOld="新用户";
            }else if (remain<2*day){
                userNewOrOld="2天新用户";
            }else if (remain<3*day){
                userNewOrOld="3天新用户";
            }
        }

        return userNewOrOld;
    }
}
