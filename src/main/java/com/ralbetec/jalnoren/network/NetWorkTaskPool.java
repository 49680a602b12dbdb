/*
 * Keeps a process-wide map from string keys to IBBNetwork objects, created lazily through a holder
 * class, so code can register a network object under a key and look it up later.
 */
package com.ralbetec.jalnoren.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetWorkTaskPool {

    private Map<String, IBBNetwork> networkMap = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static final NetWorkTaskPool instance = new NetWorkTaskPool();
    }

    public static NetWorkTaskPool getInstance() {
        return SingletonHolder.instance;
    }

    private NetWorkTaskPool() {

    }

    /**
     * Replaces any object already stored under key. ConcurrentHashMap throws NullPointerException
     * for a null key or network.
     */
    public void add(String key, IBBNetwork network) {
        if (networkMap == null) {
            networkMap = new ConcurrentHashMap<>();
        }
        networkMap.put(key, network);
    }

    /**
     * A null key returns null while the map is empty, but once the map holds entries
     * ConcurrentHashMap throws NullPointerException.
     */
    public IBBNetwork get(String key) {
        if (networkMap != null && !networkMap.isEmpty()) {
            return networkMap.get(key);
        }
        return null;
    }
}
