/*
 * Callback held by the config that supplies trust managers, as a plain array and as one
 * X509TrustManager.
 */
package com.jalnoren.aiolos.interfaces;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public interface IGetTrustManagerCallback {
    TrustManager[] getTrustManager();

    X509TrustManager getX509TrustManager();
}
