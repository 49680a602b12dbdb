/*
 * Reports rewarded-ad click, success and unlock-source events through a subclass of AiolosPoint.
 * Its protected constructor keeps creation to these static helpers, subclasses and the package.
 * adUnlock reads the source id and origin from AioSubscribePoint's static fields, so it reports
 * whatever was stored there last.
 */
package com.jalnoren.analytics.point.ad;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;

import java.util.HashSet;

/**
 * 描述：广告使用统计
 */
public class AioAdUsesPoint extends AiolosPoint {

    private final static HashSet<String> adHideDateMap = new HashSet<>();

    protected AioAdUsesPoint(AiolosEvent aioloEvent) {
        super(aioloEvent);
    }

    /**
     * 奖励窗口-点击
     */
    public static void rewardClick(String param1) {
        new AioAdUsesPoint(AiolosEvent.REWARD_CLICK)
                .addParam1(param1)
                .report();
    }


    /**
     * 奖励来源
     *
     * @param id          资源ID
     * @param unlockInfo: 解锁类型（整个游戏、关卡、查看大图等）
     */
    public static void rewardSource(String id, String unlockInfo) {
        new AioAdUsesPoint(AiolosEvent.AD_UNLOCK)
                .addParam1(id)
                .addParam2(unlockInfo)
                .report();
    }


    /**
     * 奖励成功
     */
    public static void rewardSuccess(String param1) {
        new AioAdUsesPoint(AiolosEvent.REWARD_SUCCESS)
                .addParam1(param1)
                .report();
    }

    /**
     * 广告-解锁
     */

    public static void adUnlock() {
        // Passes fromID as the resource id and from as the unlock info. If those static fields
        // were never set, whatever they hold is reported, possibly null.
        rewardSource(AioSubscribePoint.fromID, AioSubscribePoint.from);
    }
}
