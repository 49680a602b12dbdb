/*
 * Wraps one MMKV instance opened by name and maps each typed get/set onto the matching MMKV
 * decode/encode call. obtainPersist must run first. Until it sets mmkv, getters return the given
 * default, setters return false and allKeys returns an empty array. The handle is opened in
 * multi-process mode, and getMmkv exposes it so BBSpAvatars can reuse it when importing
 * SharedPreferences.
 */
package com.ralbetec.android.spavatars.library;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.tencent.mmkv.MMKV;

import app.browser.avatar.AvatarBridge;

import java.util.Set;

public class BBSpAvatarsImpl implements IPersistAvatars {
    /**
     * Null until obtainPersist runs, and replaced if obtainPersist is called again with another
     * name.
     */
    private MMKV mmkv;

    @Override
    public IPersistAvatars obtainPersist(String persistName) {
        if (TextUtils.isEmpty(persistName)) {
            persistName = "cache_data";
        }
        // Multi-process mode lets other processes of the app open the same store by this ID.
        mmkv = MMKV.mmkvWithID(persistName, MMKV.MULTI_PROCESS_MODE);
        return this;
    }

    @Override
    public String get(String key, String defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeString(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public void set(String key, Object value) {
        // Untyped values go to AvatarBridge with this instance. The typed set overloads write
        // through mmkv directly.
        AvatarBridge.saveAvatar(this, key, value);
    }

    @Override
    public void set(String key, Object value, boolean isSync) {
        AvatarBridge.saveAvatarWithFlag(this, key, value, isSync);
    }

    @Override
    public boolean set(String key,String value) {
        if (mmkv != null) {
            // encode returns MMKV's success flag, which becomes the result here and in the other
            // typed setters.
            return mmkv.encode(key,value);
        }
        return false;
    }

    @Override
    public int get(String key, int defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeInt(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, int value) {
        if (mmkv != null) {
            return mmkv.encode(key,value);
        }
        return false;
    }

    @Override
    public long get(String key, long defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeLong(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, float value) {
        if (mmkv != null) {
            return mmkv.encode(key,value);
        }
        return false;
    }

    @Override
    public float get(String key, float defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeFloat(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, boolean value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeBool(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, long value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public double get(String key, double defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeDouble(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, double value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public byte[] get(String key, byte[] defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeBytes(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, byte[] value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public Set<String> get(String key, Set<String> defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeStringSet(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, Set<String> value) {
        if (mmkv != null) {
            return mmkv.encode(key,value);
        }
        return false;
    }

    @Override
    public Parcelable get(String key, Parcelable defaultValue) {
        if (mmkv != null) {
            // The class of defaultValue tells decodeParcelable which type to rebuild.
            @SuppressWarnings("unchecked")
            Class<Parcelable> clazz = defaultValue != null ? (Class<Parcelable>) defaultValue.getClass() : null;
            return mmkv.decodeParcelable(key, clazz, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, Parcelable value) {
        if (mmkv != null) {
            return mmkv.encode(key,value);
        }
        return false;
    }

    @Override
    public boolean has(String key) {
        if (mmkv != null) {
            // contains reports whether the key is stored at all, whatever type was written under
            // it.
            return mmkv.contains(key);
        }
        return false;
    }

    @Override
    public void delete(String key) {
        if (mmkv != null) {
            mmkv.removeValueForKey(key);
        }
    }


    @Override
    public void clear() {
        if (mmkv != null) {
            // clearAll removes every key in this named store only; other stores keep their data.
            mmkv.clearAll();
        }
    }

    @Override
    public String[] allKeys() {
        if (mmkv != null) {
            String[] allKeys = mmkv.allKeys();
            // A null array from MMKV is turned into an empty one, so this method never returns
            // null.
            return allKeys != null ? allKeys : new String[0];
        }

        return new String[0];
    }

    /**
     * Used by BBSpAvatars.importFromSharedPreferences to import into an already opened store.
     */
    public MMKV getMmkv(){
        return mmkv;
    }

}
