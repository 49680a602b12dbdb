/*
 * Stores string values through PrefsStore, encrypting them on write and decrypting them on read
 * with a CryptoHelper. The helper is keyed by the package name, the id from DeviceIdProvider and
 * the app key. Each public method catches Throwable and returns null, 0 or nothing in place of the
 * error, so callers never see an exception.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;

public final class EncryptedStore {

    private Context context;
    private PrefsStore storage;
    private CryptoHelper cipher;
    private String appKey;

    /**
     * The application context is kept so the store does not hold an Activity. getDeviceId may
     * create and persist a UUID on first use.
     */
    public EncryptedStore(Context context, String storeName, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.storage = new PrefsStore(this.context, storeName);
        this.cipher = new CryptoHelper(CryptoConfig.defaults, this.context.getPackageName(),
                DeviceIdProvider.getDeviceId(this.context), this.appKey);
    }

    /**
     * Empty values and values that fail to decrypt are dropped one by one rather than failing the
     * whole map. Any other error returns null. mode is passed unchanged to PrefsStore.getMap.
     */
    public final HashMap<String, String> getDecryptedMap(String name, int mode) {
        try {
            HashMap<String, String> result = new HashMap<>();
            AbstractMap<String, String> stored = this.storage.getMap(name, mode);
            Iterator<String> keys = stored.keySet().iterator();

            while (keys.hasNext()) {
                String key = keys.next();
                String value = stored.get(key);
                if (value != null && !TextUtils.isEmpty(value)) {
                    try {
                        result.put(key, this.cipher.decrypt(value));
                    } catch (CryptoHelper.CryptoException e) {
                    }
                }
            }

            return result;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * A missing key returns whatever PrefsStore.getString gives, an empty value stays empty, a
     * decrypt failure gives "", and any other error gives null.
     */
    public final String getDecryptedValue(String string) {
        try {
            string = this.storage.getString(string);
            if (string != null && !TextUtils.isEmpty(string)) {
                try {
                    string = this.cipher.decrypt(string);
                } catch (CryptoHelper.CryptoException e) {
                    string = "";
                }
            }

            return string;
        } catch (Throwable t) {
            return null;
        }
    }

    public final void remove(String key) {
        try {
            this.storage.remove(key);
        } catch (Throwable t) {
        }

    }

    /**
     * If encryption or the write fails, nothing is stored and the caller is not told.
     */
    public final void putEncrypted(String key, String value) {
        try {
            String encrypted = this.cipher.encrypt(value);
            this.storage.putString(key, encrypted);
        } catch (Throwable t) {
        }

    }

    /**
     * Ints are read as stored, without decryption; 0 is returned on any error, the same as a
     * stored 0.
     */
    public final int getInt(String key) {
        try {
            return this.storage.getInt(key);
        } catch (Throwable t) {
            return 0;
        }
    }
}
