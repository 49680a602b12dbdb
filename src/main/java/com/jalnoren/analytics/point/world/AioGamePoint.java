/*
 * Reports game analytics events, one static method per AiolosEvent. Each sends the game or task
 * name in param1, and launch timeouts also send the duration and memory use in param2.
 */
package com.jalnoren.analytics.point.world;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * 描述：游戏相关埋点
 */
public class AioGamePoint extends AiolosPoint {

    /**
     * 游戏 ANR 超时埋点
     *
     * @param gameName 游戏名
     */
    public static void gameOptAnrTimeOut(String gameName) {
        new AioGamePoint(AiolosEvent.GAME_OPT_ANR_TIMEOUT)
                .addParam1(gameName)
                .report();
    }

    /**
     * 游戏启动页动作
     *
     * @param gameName 游戏名
     */
    public static void gameStartViewAction(String gameName) {
        new AioGamePoint(AiolosEvent.GAME_START_VIEW_ACTION)
                .addParam1(gameName)
                .report();
    }

    /**
     * 埋点游戏启动超时
     *
     * @param gameName 游戏名
     * @param duration 启动时长
     * @param usage    内存
     */
    public static void gameLaunchTimeout(String gameName, long duration, long usage) {
        // usage is divided by 1024 twice with integer division. With usage 157286400 and duration
        // 3000, param2 reads "3000_150MB"; any usage under 1048576 shows as "0MB".
        new AioGamePoint(AiolosEvent.GAME_LAUNCH_TIMEOUT)
                .addParam1(gameName)
                .addParam2(duration + "_" + usage / 1024 / 1024 + "MB")
                .report();
    }

    /**
     * 启动任务执行异常
     *
     * @param task 启动任务
     */
    public static void gameInitTaskError(String task) {
        new AioGamePoint(AiolosEvent.GAME_INIT_TASK_ERROR)
                .addParam1(task)
                .report();
    }

    private AioGamePoint(AiolosEvent event) {
        super(event);
    }

}
