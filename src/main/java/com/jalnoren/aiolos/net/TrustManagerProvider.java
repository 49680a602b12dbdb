/*
 * Lazily builds the platform's default trust managers once and hands them out, along with the
 * first X509TrustManager among them. getTrustManagers initializes a TrustManagerFactory of the
 * default algorithm with a null KeyStore, which per the JSSE API selects the system default trust
 * store, and caches the array in a field guarded by the instance lock. getX509TrustManager goes
 * through that same cached array.
 */
package com.jalnoren.aiolos.net;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The platform's default trust managers.
 */
public class TrustManagerProvider {
    private static final TrustManagerProvider INSTANCE = new TrustManagerProvider();
    private TrustManager[] trustManagers;

    public static TrustManagerProvider getInstance() {
        return INSTANCE;
    }

    /**
     * On failure the exception is only printed and null is returned; the field stays null, so the
     * next call tries again.
     */
    public synchronized TrustManager[] getTrustManagers() {
        if (trustManagers == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                trustManagers = factory.getTrustManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return trustManagers;
    }

    /**
     * Returns the first X509TrustManager in factory order, or null when the array is null or holds
     * none.
     */
    public X509TrustManager getX509TrustManager() {
        TrustManager[] managers = getTrustManagers();
        if (managers != null) {
            for (TrustManager manager : managers) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        }
        return null;
    }
}
