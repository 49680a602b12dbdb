package com.ralbetec.jalnoren.base.chainevent;

import java.util.Map;

/**
 * 拦截器，可以通过注册不同的拦截器来解决连贯类的事件流程
 */
@SuppressWarnings({"unused"})
public abstract class ChainEventInterceptor {
    /**
     * 拦截器描述
     */
    private String mTag;
    // Stored and exposed here. Ordering is not applied in this class.
    private int mPriority;

    @Deprecated
    public ChainEventInterceptor() {
        this("Unknown");
    }

    public ChainEventInterceptor(String tag) {
        this(tag, 0);
    }

    public ChainEventInterceptor(String tag, int priority) {
        this.mTag = tag;
        this.mPriority = priority;
    }

    protected String getDesc() {
        return mTag;
    }

    protected int getPriority() {
        return mPriority;
    }

    /**
     * 事件拦截
     */
    protected final boolean interceptEvent(ChainEvent chainEvent) {
        // A null event is never intercepted, and onInterceptChainEvent is not called for it.
        if (chainEvent == null) {
            return false;
        }
        if (!onInterceptChainEvent(chainEvent.isFirst(), chainEvent)) {
            return false;
        }
        return true;
    }

    /**
     * 当事件销毁时调用
     *
     * @param isFirst    是否是第一个分发的链条
     * @param params     传递的参数集合
     * @param isInterrupt  事件链是否自行结束（走完或被中断），调用destroy()时为false
     * @param chainEvent 当前事件
     */
    protected void onEventDestroy(boolean isFirst, Map<String, Object> params, boolean isInterrupt, ChainEvent chainEvent) {

    }

    /**
     * 处理事件
     * 返回true表示事件被拦截
     * 返回false表示事件未被拦截
     *
     * @param isFirst    是否是第一个分发的链条
     * @param chainEvent 当前事件
     * @return true:拦截 false:不拦截
     */
    protected abstract boolean onInterceptChainEvent(boolean isFirst, ChainEvent chainEvent);

    /**
     * 拦截结束时调用，并不代表拦截器已经销毁，请注意区分
     */
    protected void onInterceptCompleted() {
        //Nothing to do here
    }
}
