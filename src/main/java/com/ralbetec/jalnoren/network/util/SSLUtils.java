/*
 * Builds a TLS SSLContext from an optional client key store and a trust manager, and returns the
 * socket factory together with the X509 trust manager it was initialised with. With no certificate
 * streams, the trust manager comes from the platform's default trust store. With certificate
 * streams, only the given certificates are trusted. Any failure during setup is rethrown as an
 * AssertionError.
 */
package com.ralbetec.jalnoren.network.util;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factories: the system trust store, given trusted certificates, or a client key
 * (bks) for mutual authentication.
 */
public class SSLUtils {

    /**
     * Pairs the factory with the single trust manager given to its context, so callers can pass
     * both to a client builder.
     */
    public static class SSLParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory() {
        // The cast selects the three-argument overload with a null array, which
        // prepareTrustManager treats as no certificates.
        return getSslSocketFactory(null, null, (InputStream[]) null);
    }

    public static SSLParams getSslSocketFactory(InputStream... certificates) {
        return getSslSocketFactory(null, null, certificates);
    }

    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream... certificates) {
        SSLParams params = new SSLParams();
        try {
            // Without both a bks stream and a password this is null, which leaves key managers to
            // SSLContext's default; no client key is set up here.
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            X509TrustManager trustManager = chooseTrustManager(prepareTrustManager(certificates));
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, new TrustManager[]{trustManager}, null);
            params.sslSocketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            // Checked failures, such as a wrong password or a malformed certificate, become an
            // AssertionError. Because that is an Error, a catch of Exception in callers will not
            // see it.
            throw new AssertionError(e);
        }
    }

    private static TrustManager[] prepareTrustManager(InputStream... certificates) throws Exception {
        KeyStore keyStore = null;
        if (certificates != null && certificates.length > 0) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // load(null) creates an empty store, so only the certificates added below are trusted,
            // not the system ones.
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (InputStream in : certificates) {
                if (in == null) {
                    // Null streams are skipped without using an alias. Example: the streams {a,
                    // null, b} give the aliases "0" and "1".
                    continue;
                }
                try {
                    Certificate cert = factory.generateCertificate(in);
                    keyStore.setCertificateEntry(Integer.toString(index++), cert);
                } finally {
                    // Each stream is closed here, even when parsing fails, so callers cannot reuse
                    // it.
                    in.close();
                }
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null keyStore makes the factory fall back to the platform's default trust store.
        tmf.init(keyStore);
        return tmf.getTrustManagers();
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) throws Exception {
        if (bksFile == null || password == null) {
            return null;
        }
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        // The same password both opens the store and unlocks its keys, so both must use one
        // password.
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(clientKeyStore, password.toCharArray());
        return kmf.getKeyManagers();
    }

    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }
}
