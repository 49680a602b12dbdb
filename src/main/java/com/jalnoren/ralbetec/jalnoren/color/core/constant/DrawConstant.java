package com.jalnoren.ralbetec.jalnoren.color.core.constant;

/**
 * 配置项管理类
 */
public interface DrawConstant {

    /**
     * 模板动画绘制延时
     */
    int ANIM_DELAY_TIME = 50;
}
