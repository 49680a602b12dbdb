package com.ralbetec.jalnoren.base.chainevent;

import java.util.Map;

public interface IChainEventCallback {

    /**
     * 当事件销毁时调用
     *
     * @param isFirst    是否是第一个分发的链条
     * @param isInterrupt  事件链是否自行结束（走完或被中断），调用destroy()时为false
     * @param chainEvent 当前事件
     */
    void onEventDestroy(boolean isFirst, Map<String, Object> params, boolean isInterrupt, ChainEvent chainEvent);

    /**
     * 事件链结果回调
     *
     * @param isFirst    是否是第一个分发的链条
     * @param isNoTouch  没有拦截器拦截该事件时为true，中断时为中断传入的值
     * @param chainEvent 当前事件
     */
    void onResult(boolean isFirst, boolean isNoTouch, ChainEvent chainEvent);
}
