package com.ralbetec.jalnoren.base.chainevent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Manager whose chains run one by one event each; interrupt stops every live chain at the given
 * interceptor tag.
 */
public class SingleChainEventManager extends BaseChainEventManager {
    private final List<ChainEvent> liveEvents = new ArrayList<>();

    public SingleChainEventManager(String tag) {
        super(tag);
    }

    public SingleChainEventManager(String tag, IChainEventCallback callback) {
        super(tag, callback);
    }

    public void interrupt(String tag) {
        List<ChainEvent> events;
        synchronized (liveEvents) {
            // The list is copied under the lock and interrupted outside it, so an onResult fired
            // during interrupt can remove its event without a ConcurrentModificationException.
            events = new ArrayList<>(liveEvents);
        }
        for (ChainEvent event : events) {
            event.interrupt(tag);
        }
    }

    @Override
    protected ChainEvent createChainEvent(Map<String, Object> params, IChainEventCallback callback) {
        ChainEvent event = super.createChainEvent(params, callback);
        synchronized (liveEvents) {
            // Every created chain stays tracked until onResult; a chain that never reports stays
            // in the list.
            liveEvents.add(event);
        }
        return event;
    }

    @Override
    protected void onResult(boolean isSuccess, boolean isInterceptor, ChainEvent chainEvent) {
        super.onResult(isSuccess, isInterceptor, chainEvent);
        synchronized (liveEvents) {
            // Removed after super.onResult, so the event can still be interrupted while super
            // runs.
            liveEvents.remove(chainEvent);
        }
    }
}
