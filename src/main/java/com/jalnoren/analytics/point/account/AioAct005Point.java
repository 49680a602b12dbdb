/*
 * Reports activity 005 events and times how long its card popup stays visible. popStart stores a
 * timestamp in a static field shared by all callers. popEnd turns the elapsed seconds into a
 * bucket label, reports it and resets the timestamp, so each popStart yields at most one duration
 * report. Calling popEnd without a prior popStart, or a second time, reports nothing.
 */
package com.jalnoren.analytics.point.account;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * Describe 活动005打点
 */
public class AioAct005Point extends AiolosPoint {
    /**
     * Zero means no popup timing is in progress; calling popStart again before popEnd overwrites
     * the start time.
     */
    private static long popTimeStart;

    public AioAct005Point(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 活动入口展示
     */
    public static void entryShow() {
        new AioAct005Point(AiolosEvent.ACT005_ENTRY_SHOW).report();
    }

    /**
     * 领取游戏卡的弹窗展示
     */
    public static void popShow(boolean isClick) {
        new AioAct005Point(AiolosEvent.ACT005_POP_SHOW).addParam1(isClick ? "用户点击首页icon" : "主动弹窗").report();
    }

    /**
     * 游戏卡弹窗计时开始
     */
    public static void popStart() {
        popTimeStart = System.currentTimeMillis();
    }

    /**
     * 游戏卡弹窗计时结束
     */
    public static void popEnd() {
        if (popTimeStart>0) {
            // Integer division floors to whole seconds. For example, 4.9 s becomes 4 and lands in
            // the "4s" bucket (time > 3), while 1.9 s becomes 1 and lands in "0-1s".
            long time = (System.currentTimeMillis() - popTimeStart) / 1000;
            String timeStr;
            // Buckets are checked from the largest down: 6, 7 or 8 seconds give "5～8s", 9 or more
            // give "大于8", and exactly 5 gives "5s".
            if (time > 8) {
                timeStr = "大于8";
            } else if (time > 5) {
                timeStr = "5～8s";
            } else if (time > 4) {
                timeStr = "5s";
            } else if (time > 3) {
                timeStr = "4s";
            } else if (time > 2) {
                timeStr = "3s";
            } else if (time > 1) {
                timeStr = "2s";
            } else {
                timeStr = "0-1s";
            }
            new AioAct005Point(AiolosEvent.ACT005_POP_SHOW_DURATION).addParam1(timeStr).report();
            popTimeStart=0;
        }
    }
    /**
     * 游戏卡弹窗点击
     */
    public static void popClick(String str) {
        new AioAct005Point(AiolosEvent.ACT005_POP_CLICK).addParam1(str).report();
    }

    /**
     * 领取游戏卡-弹窗-已领取-展示
     */
    public static void popGotShow() {
        new AioAct005Point(AiolosEvent.ACT005_POP_GOT_SHOW).report();
    }

    /**
     * 领取游戏卡-弹窗-已领取奖励-展示
     */
    public static void popGotRewardShow() {
        new AioAct005Point(AiolosEvent.ACT005_POP_GOT_REWARD_SHOW).report();
    }
    /**
     * 奖励领取成功
     */
    public static void reward(boolean isClick) {
        new AioAct005Point(AiolosEvent.ACT005_REWARD).addParam1(isClick ? "用户点击首页icon" : "主动弹窗").report();
    }

}
