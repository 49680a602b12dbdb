/*
 * Implements KeyValueStore over one Android SharedPreferences file, opened lazily from the module
 * context on first use. Each write chooses commit or apply from its isCommit flag. Puts and remove
 * then report the change to PersistHelper with the file name, while reads delegate straight to the
 * preferences.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.persist.core.PersistHelper;

import java.util.ArrayList;
import java.util.List;

public final class SpKeyValueStore implements KeyValueStore {


    /**
     * Null until getPrefs runs with a context available; the other methods reach it only through
     * getPrefs.
     */
    public SharedPreferences prefs;
    public String name;

    /**
     * 获取sp
     */
    public SharedPreferences getPrefs() {
        // Double-checked creation: the outer test skips locking once prefs exists, and the inner
        // test keeps two threads that both saw null from opening it twice. When the context is
        // still null, this returns null without caching, so a later call tries again.
        if (prefs == null) {
            if (BBModuleManager.getContext() == null) {
                return null;
            }
            synchronized (this) {
                if (prefs == null) {
                    prefs = BBModuleManager.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }


    public SpKeyValueStore(String name) {
        this.name = name;

        if (BBHelper.isDebug()) {
            LogUtil.d("PersistManager", "create SharePreference : " + name);
        }
    }

    @Override
    public void putString(String key, String value, boolean isCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        // commit writes before returning and apply queues the write; commit's result is ignored,
        // and PersistHelper is notified either way.
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public void putBoolean(String key, Boolean value, boolean isCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public void putLong(String key, Long value, boolean isCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public void putFloat(String key, Float value, boolean isCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putFloat(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public void putInt(String key, Integer value, boolean isCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public boolean remove(String key, boolean isCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.onRemoveData(name, key);
        // Returns true whatever the write reported.
        return true;
    }

    @Override
    public boolean clear(boolean isCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Unlike the put and remove methods, clear sends nothing to PersistHelper.
        editor.clear();
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        return true;

    }

    @Override
    public List<String> allKeys() {
        // Returns null, not an empty list, when the file has no entries; otherwise it returns a
        // new list of the current keys.
        if (getPrefs().getAll() != null && getPrefs().getAll().size() != 0) {
            return new ArrayList<>(getPrefs().getAll().keySet());
        }
        return null;
    }

    @Override
    public boolean contains(String key) {

        return getPrefs().contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return getPrefs().getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }
}
