/*
 * Plain data holder pairing a night-mode flag with an animation progress value.
 */
package com.ralbetec.jalnoren.world.pojo;

/**
 * 积木世界切换夜晚模式Rx伴生类
 */
public class NightChangeRxBean {
    public static final String TAG = NightChangeRxBean.class.getName();

    // 是否是夜晚模式
    public boolean isNight;
    // 动画进度
    public float progress;
}
