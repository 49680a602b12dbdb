/*
 * Implements ISharePreference by forwarding every read and write to the KeyValueStore that a
 * subclass returns from getStore. Writes pass isCommit() to the store, and isCommit() is false
 * here. useCommit hands out a lazily built ProxyPersistStrategy around this instance. The string
 * overloads that take an encrypt or decrypt flag route the value through XorCipher before storing
 * it or after reading it.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.persist.core.encrypt.XorCipher;

import java.util.List;

public abstract class BaseSharePreference implements ISharePreference {

    /**
     * Subclasses may override this so that every put, remove and clear passes true to the store.
     */
    public boolean isCommit() {
        return false;
    }

    public abstract KeyValueStore getStore();

    // commit proxy for this preference
    public ProxyPersistStrategy commitInstance;

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return getStore().getBoolean(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return getStore().getFloat(key, defValue);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return getStore().getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return getStore().getLong(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return getStore().getString(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue, boolean isDecrypt) {
        if (isDecrypt) {
            String result = getStore().getString(key, defValue);
            return XorCipher.decrypt(result);
        }
        return getStore().getString(key, defValue);
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        getStore().putBoolean(key, value, isCommit());
    }

    @Override
    public final void putFloat(String key, float value) {
        getStore().putFloat(key, value, isCommit());
    }

    @Override
    public final void putInt(String key, int value) {
        getStore().putInt(key, value, isCommit());
    }

    @Override
    public final void putLong(String key, long value) {
        getStore().putLong(key, value, isCommit());
    }

    @Override
    public final void putString(String key, String value) {
        // Strings over 1024 chars are only logged; they are still saved in full.
        if (!TextUtils.isEmpty(value)) {
            if (value.length() > 1024) {
                L.d("", "SharePreference", "", "SP保存的单个字符串长度超过1024", key, value);
            }
        }
        getStore().putString(key, value, isCommit());
    }

    @Override
    public final void putString(String key, String value, boolean isEncrypt) {
        if (getStore() == null) return;
        if (isEncrypt) {
            // This goes through the plain putString, so the length check also applies to the
            // tagged cipher text.
            putString(key, XorCipher.encrypt(value));
        } else {
            putString(key, value);
        }
    }

    @Override
    public final List<String> allKeys() {
        return getStore().allKeys();
    }

    @Override
    public final boolean contains(String key) {
        return getStore().contains(key);
    }

    @Override
    public final boolean remove(String key) {
        return getStore().remove(key, isCommit());
    }

    @Override
    public final boolean clearAll() {
        return getStore().clear(isCommit());
    }

    @Override
    public final ISharePreference useCommit() {
        // Returns this when writes already commit. Otherwise it builds the proxy once under the
        // instance lock and returns the same proxy on later calls.
        if (isCommit()) {
            return this;
        }
        if (commitInstance == null) {
            synchronized (this) {
                if (commitInstance == null) {
                    commitInstance = new ProxyPersistStrategy(this);
                }
            }
        }
        return commitInstance;
    }
}
