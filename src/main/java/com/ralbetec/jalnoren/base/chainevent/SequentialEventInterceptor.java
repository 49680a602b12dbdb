/*
 * Lets an interceptor that claimed a chain event steer the chain later through next(), interrupt()
 * or dispatchWhenResume(), each forwarded with its own desc to the ChainEvent it holds through a
 * weak reference. The isIntercepting flag lets only the first of these calls per interception take
 * effect; each call clears it, as does onInterceptCompleted. If the ChainEvent has been collected,
 * a call just clears the flag.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.lang.ref.WeakReference;

/**
 * 连续性拦截器，继承该拦截器之后通过回调参数chainEvent可以控制事件链的流程，详情参考父类{@link ChainEventInterceptor}的说明
 * 拦截期间可通过next()、interrupt()、dispatchWhenResume()控制事件链，每次拦截只生效一次
 */
public abstract class SequentialEventInterceptor extends ChainEventInterceptor {
    boolean isIntercepting = false;

    WeakReference<ChainEvent> eventWeakReference;

    public SequentialEventInterceptor(String tag) {
        super(tag);
    }

    public SequentialEventInterceptor(String tag, int priority) {
        super(tag, priority);
    }

    public void next() {
        if (!isIntercepting) {
            return;
        }
        isIntercepting = false;
        ChainEvent chainEvent = eventWeakReference != null ? eventWeakReference.get() : null;
        if (chainEvent != null) {
            chainEvent.next(getDesc());
        }
    }

    /**
     * The desytory value is passed as interrupt's force, which reaches onResult as isNoTouch.
     */
    public void interrupt(boolean desytory) {
        if (!isIntercepting) {
            return;
        }
        isIntercepting = false;
        ChainEvent chainEvent = eventWeakReference != null ? eventWeakReference.get() : null;
        if (chainEvent != null) {
            chainEvent.interrupt(getDesc(), desytory);
        }
    }

    public void dispatchWhenResume() {
        if (!isIntercepting) {
            return;
        }
        isIntercepting = false;
        ChainEvent chainEvent = eventWeakReference != null ? eventWeakReference.get() : null;
        if (chainEvent != null) {
            chainEvent.dispatchWhenResume(getDesc());
        }
    }

    @Override
    protected boolean onInterceptChainEvent(boolean isFirst, ChainEvent chainEvent) {
        // Flag and reference are set before onChainEvent so the subclass may call next() from
        // inside it; ChainEvent posts that advance, and it runs after this method has returned
        // true and the interceptor is recorded as holder.
        isIntercepting = true;
        eventWeakReference = new WeakReference<>(chainEvent);
        isIntercepting = onChainEvent(isFirst, chainEvent);
        if (!isIntercepting) {
            eventWeakReference = null;
        }
        return isIntercepting;
    }

    @Override
    protected void onInterceptCompleted() {
        super.onInterceptCompleted();
        isIntercepting = false;
    }

    protected abstract boolean onChainEvent(boolean isFirst, ChainEvent chainEvent);

}
