/*
 * Adapts a PersistSharePreference to the IPersistAvatars interface so the platform avatar API
 * reads and writes through it. Every typed get and set forwards to the matching preference call
 * after a null check on the wrapped store. With no store, getters return the caller's default, has
 * and the boolean setters return false, and clear and delete do nothing. The two Object setters
 * instead pass the wrapper itself, with key and value, to AvatarBridge.
 */
package com.ralbetec.jalnoren.persist.core;

import android.os.Parcelable;

import app.browser.avatar.AvatarBridge;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.persist.core.sp.PersistSharePreference;

import java.util.List;
import java.util.Set;

public final class PersistAvatarsWrapper implements IPersistAvatars {
    /**
     * Public and not final, so other code can swap or clear the backing store after construction;
     * each method checks it again on every call.
     */
    public PersistSharePreference persist;

    public PersistAvatarsWrapper(PersistSharePreference persist) {
        this.persist = persist;
    }

    @Override
    public String[] allKeys() {
        if (persist != null) {
            List<String> allKeys = persist.allKeys();
            if (allKeys != null) {
                return allKeys.toArray(new String[0]);
            }
        }
        return new String[0];
    }

    @Override
    public void clear() {
        if (persist != null) {
            persist.clearAll();
        }
    }

    @Override
    public void delete(String key) {
        if (persist != null) {
            persist.remove(key);
        }
    }

    @Override
    public double get(String key, double defaultValue) {
        // Doubles are kept as floats: the default is narrowed before the lookup and the float
        // result widened back, so a default of 0.1 comes back as 0.10000000149011612 when the key
        // is absent.
        if (persist != null) {
            return persist.getFloat(key, (float) defaultValue);
        }
        return defaultValue;
    }

    @Override
    public float get(String key, float defaultValue) {
        if (persist != null) {
            return persist.getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public int get(String key, int defaultValue) {
        if (persist != null) {
            return persist.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public long get(String key, long defaultValue) {
        if (persist != null) {
            return persist.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public Parcelable get(String key, Parcelable defaultValue) {
        // Parcelable, Set and byte array values go through the preference's generic get rather
        // than a typed getter.
        if (persist != null) {
            return persist.get(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public String get(String key, String defaultValue) {
        if (persist != null) {
            return persist.getString(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public Set<String> get(String key, Set<String> defaultValue) {
        if (persist != null) {
            return persist.get(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        if (persist != null) {
            return persist.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public byte[] get(String key, byte[] defaultValue) {
        if (persist != null) {
            return persist.get(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean has(String key) {
        if (persist != null) {
            return persist.contains(key);
        }
        return false;
    }

    @Override
    public boolean set(String key, double value) {
        if (persist != null) {
            // Stored with float precision, so a later get returns the narrowed value rather than
            // the original double.
            persist.putFloat(key, (float) value);
            return true;
        }
        return false;
    }

    @Override
    public boolean set(String key, float value) {
        if (persist != null) {
            persist.putFloat(key, value);
            return true;
        }
        return false;
    }

    @Override
    public boolean set(String key, int value) {
        if (persist != null) {
            persist.putInt(key, value);
            return true;
        }
        return false;
    }

    @Override
    public boolean set(String key, long value) {
        if (persist != null) {
            persist.putLong(key, value);
            return true;
        }
        return false;
    }

    @Override
    public boolean set(String key, Parcelable value) {
        if (persist != null) {
            persist.set(key, value);
            return true;
        }
        return false;
    }

    @Override
    public boolean set(String key, String value) {
        if (persist != null) {
            persist.putString(key, value);
            return true;
        }
        return false;
    }

    @Override
    public boolean set(String key, Set<String> value) {
        if (persist != null) {
            persist.set(key, value);
            return true;
        }
        return false;
    }

    @Override
    public boolean set(String key, boolean value) {
        if (persist != null) {
            persist.putBoolean(key, value);
            return true;
        }
        return false;
    }

    @Override
    public boolean set(String key, byte[] value) {
        if (persist != null) {
            persist.set(key, value);
            return true;
        }
        return false;
    }

    @Override
    public void set(String key, Object value) {
        AvatarBridge.saveAvatar(this, key, value);
    }

    @Override
    public void set(String key, Object value, boolean isAlwaysSave) {
        AvatarBridge.saveAvatarWithFlag(this, key, value, isAlwaysSave);
    }

    @Override
    public IPersistAvatars obtainPersist(String name) {
        return this;
    }
}
