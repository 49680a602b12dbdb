/*
 * Runs at most one ChainEvent at a time: createChainEvent records each chain the base class
 * creates, and onResult clears it, so startEvent succeeds only when no chain is held or when force
 * destroys the held one. next, resume, interrupt and dispatchWhenResume forward to the held chain
 * and do nothing when none is held.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.util.Map;

/**
 * 连续性链条管理器，该类只允许有一个连续事件链
 */
public class SequentialEventManager extends BaseChainEventManager {
    private ChainEvent chainEvent;

    public SequentialEventManager(String tag) {
        this(tag, null);
    }

    public SequentialEventManager(String tag, IChainEventCallback callback) {
        super(tag, callback);
    }

    public boolean startEvent() {
        return startEvent(null);
    }

    @Override
    public boolean startEvent(Map<String, Object> params) {
        return startEvent(params, false);
    }

    public boolean dispatchEvent() {
        return next(null);
    }

    public boolean next(String tag) {
        // Returns true whenever a chain is held, because ChainEvent.dispatch always does; a tag
        // the chain later refuses still yields true here.
        return chainEvent != null && chainEvent.dispatch(tag);
    }

    @Override
    public boolean startEvent(Map<String, Object> params, IChainEventCallback callback) {
        return startEvent(params, false, callback);
    }

    public boolean startEvent(Map<String, Object> params, boolean force) {
        return startEvent(params, force, null);
    }

    public boolean startEvent(Map<String, Object> params, boolean force, IChainEventCallback callback) {
        if (chainEvent == null) {
            return super.startEvent(params, callback);
        }
        // A forced restart destroys the old chain with isHidden false, which sends no onResult, so
        // chainEvent is cleared here instead.
        if (force) {
            chainEvent.destroy();
            chainEvent = null;
            return super.startEvent(params, callback);
        }
        return false;
    }

    public boolean dispatchNewEvent(Map<String, Object> params) {
        return startEvent(params, false);
    }

    public boolean dispatchNewEvent(Map<String, Object> params, boolean force) {
        return startEvent(params, force);
    }

    public boolean isBusy() {
        // A held chain that has already torn itself down does not count as busy.
        return chainEvent != null && !chainEvent.hasDone();
    }

    public void resume() {
        if (chainEvent != null) {
            chainEvent.resume();
        }
    }

    public void interrupt(String tag) {
        if (chainEvent != null) {
            chainEvent.interrupt(tag);
        }
    }

    public void dispatchWhenResume(String tag) {
        if (chainEvent != null) {
            chainEvent.dispatchWhenResume(tag);
        }
    }

    @Override
    protected ChainEvent createChainEvent(Map<String, Object> params, IChainEventCallback callback) {
        chainEvent = super.createChainEvent(params, callback);
        return chainEvent;
    }

    @Override
    protected void onResult(boolean isFirst, boolean isNoTouch, ChainEvent chainEvent) {
        // Clearing after the base handling lets the next startEvent begin without force.
        super.onResult(isFirst, isNoTouch, chainEvent);
        this.chainEvent = null;
    }
}
