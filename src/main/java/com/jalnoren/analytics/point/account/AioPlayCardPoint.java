/*
 * Reports play-card entry, popup, reward and account-page events, and measures how long the card
 * popup is shown. popStart and popEnd share one static start time. popEnd buckets the elapsed
 * whole seconds, reports them under its own duration event and clears the start time, so only the
 * first popEnd after a popStart reports.
 */
package com.jalnoren.analytics.point.account;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * Describe 游戏卡相关打点
 */
public class AioPlayCardPoint extends AiolosPoint {
    /**
     * Static, so only one popup timing can be running at a time; zero means none is running.
     */
    private static long popTimeStart;
    public AioPlayCardPoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }
    /**
     * 游戏卡的入口展示
     */
    public static void entryShow() {
        new AioPlayCardPoint(AiolosEvent.PLAY_CARD_ENTRY_SHOW).report();
    }
    /**
     * 游戏卡的入口点击
     */
    public static void entryClick() {
        new AioPlayCardPoint(AiolosEvent.PLAY_CARD_ENTRY_CLICK).report();
    }

    /**
     * 领取游戏卡弹窗展示
     */
    public static void popShow() {
        new AioPlayCardPoint(AiolosEvent.PLAY_CARD_POP_SHOW).report();
    }
    /**
     * 游戏卡弹窗领取点击
     */
    public static void popClick(String bool) {
        new AioPlayCardPoint(AiolosEvent.PLAY_CARD_POP_CLICK).addParam1(bool).report();
    }
    /**
     * 领取奖励展示
     */
    public static void popReceiveShow() {
        new AioPlayCardPoint(AiolosEvent.PLAY_CARD_POP_RECEIVE_SHOW).report();
    }
    /**
     * 领取奖励点击
     */
    public static void popReceiveClick(String str) {
        new AioPlayCardPoint(AiolosEvent.PLAY_CARD_POP_RECEIVE_CLICK).addParam1(str).report();
    }
    /**
     * 领取奖励页面展示
     */
    public static void accountShow(String str) {
        new AioPlayCardPoint(AiolosEvent.PLAY_CARD_ACCOUNT_SHOW).addParam1(str).report();
    }
    /**
     * 领取页面点击(点击领取按钮)
     */
    public static void accountClick(boolean isLogin) {
        // The login state becomes one of two fixed labels sent as param1.
        new AioPlayCardPoint(AiolosEvent.PLAY_CARD_ACCOUNT_CLICK).addParam1(isLogin?"已登录点击领取":"未登录点击领取").report();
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
            // Dividing elapsed milliseconds by 1000 truncates: 8.7 s gives 8, which reports
            // "5～8s", while 9.0 s gives "大于8".
            long time = (System.currentTimeMillis() - popTimeStart) / 1000;
            String timeStr;
            // The bucket boundaries match AioAct005Point.popEnd. If the clock moves backwards,
            // time is negative and lands in "0-1s".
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
            new AioPlayCardPoint(AiolosEvent.PLAY_CARD_POP_TIME).addParam1(timeStr).report();
            // Reset after reporting, so a repeated popEnd does nothing until popStart runs again.
            popTimeStart=0;
        }
    }
}
