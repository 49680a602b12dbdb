/*
 * Holds every recorded request and the listeners that HttpMonitor notifies. start stores the
 * request and announces it, while end only announces, because the same object is already in the
 * list and was changed in place. Copy-on-write lists let the interceptor thread iterate while
 * listeners are added or removed.
 */
package com.jalnoren.plugin.debugsystem.helper;

import com.jalnoren.plugin.debugsystem.bean.HttpGroup;
import com.jalnoren.plugin.debugsystem.monitor.HttpMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Recorded HTTP requests, and the listeners told when one starts or ends.
 */
public class NetworkManager {
    public static final NetworkManager instance = new NetworkManager();

    private final List<HttpGroup> groups = new CopyOnWriteArrayList<>();
    private final List<HttpMonitor.HttpListener> listeners = new CopyOnWriteArrayList<>();

    public List<HttpGroup> getGroups() {
        return groups;
    }

    public void addListener(HttpMonitor.HttpListener listener) {
        // The contains check keeps a listener from being registered twice and getting each event
        // twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HttpMonitor.HttpListener listener) {
        listeners.remove(listener);
    }

    public void start(HttpGroup group) {
        groups.add(group);
        for (HttpMonitor.HttpListener listener : listeners) {
            listener.onRequestStart(group);
        }
    }

    public void end(HttpGroup group) {
        for (HttpMonitor.HttpListener listener : listeners) {
            listener.onRequestEnd(group);
        }
    }
}
