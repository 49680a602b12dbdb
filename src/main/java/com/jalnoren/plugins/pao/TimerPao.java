/*
 * Forwards the start and stop of usage timing to the service-layer TimerPao, with no logic of its
 * own.
 */
package com.jalnoren.plugins.pao;

/**
 * 描述：使用计时外观类，转给 com.jalnoren.service.api.timer.TimerPao
 */
public class TimerPao {

    public static void startTime() {
        com.jalnoren.service.api.timer.TimerPao.startTime();
    }

    public static void stopTime() {
        com.jalnoren.service.api.timer.TimerPao.stopTime();
    }
}
