package com.jalnoren.service.api.timer;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

/**
 * Timer feature contract, resolved through the router by TimerPao.
 */
public interface ITimer extends IARouteBaseProvider {

    /**
     * 重置使用时间并停止计时器
     */
    void resetUseTimeAndStopTimer();

    /**
     * 开始记录使用时间
     */
    void startTime();

    /**
     * 停止记录使用时间
     */
    void stopTime();

    /**
     * 获取休息剩余时间
     *
     * @return 剩余休息时间
     */
    int getResidualRestTime();

    /**
     * 进入休息时间
     */
    void intoRest();

    /**
     * 判断是否处于休息时间
     *
     * @return true 表示处于休息时间，false 表示非休息时间
     */
    boolean isRestingTime();

    /**
     * 重置休息使用的时间
     */
    void resetRestUseTime();

    /**
     * 设置休息倍速
     */
    void setDebugInRestSpeed(int speed);

}
