/*
 * Keeps listener-to-event-listener pairs in a synchronized weak-keyed map, so an entry goes away
 * once its key is no longer otherwise reachable. Both bind aliases go through bind.
 */
package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers which show-event listener a network listener was bound to, without keeping either alive.
 */
public class AdEventBinder {

    private static final Map<Object, BaseAdEventListener> BINDINGS = Collections.synchronizedMap(new WeakHashMap<>());

    public static void bind(Object listener, BaseAdEventListener adEventListener) {
        if (listener == null) return;
        // A null event listener removes the pairing instead of storing null. A null key is
        // ignored.
        if (adEventListener == null) BINDINGS.remove(listener);
        else BINDINGS.put(listener, adEventListener);
    }

    public static void bindAdEventListener(Object listener, BaseAdEventListener adEventListener) {
        bind(listener, adEventListener);
    }

    public static void setAdEventListener(Object listener, BaseAdEventListener adEventListener) {
        bind(listener, adEventListener);
    }

    public static BaseAdEventListener get(Object listener) {
        return listener == null ? null : BINDINGS.get(listener);
    }
}
