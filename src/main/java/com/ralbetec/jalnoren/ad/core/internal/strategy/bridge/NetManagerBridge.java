package com.ralbetec.jalnoren.ad.core.internal.strategy.bridge;

/**
 * Lets the core reach the strategy's network layer without depending on it: the network layer
 * registers itself here.
 */
public class NetManagerBridge {
    private static final NetManagerBridge INSTANCE = new NetManagerBridge();
    /**
     * Volatile so a layer registered on one thread is seen by report calls on others.
     */
    private volatile INetManager mNetManager;

    public interface INetManager {
        /** Calls a report url (impression, click...) and ignores the answer. */
        void getUrl(String url);
    }

    public static NetManagerBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null unregisters, after which reports are dropped.
     */
    public void setNetManager(INetManager netManager) {
        mNetManager = netManager;
    }

    /** Reports through the registered network layer; dropped when none is registered. */
    public void getUrl(String url) {
        // Read once into a local so a concurrent setNetManager(null) cannot null it between check
        // and call.
        INetManager manager = mNetManager;
        // Null or empty urls are never sent.
        if (manager != null && url != null && !url.isEmpty()) {
            manager.getUrl(url);
        }
    }
}
