/*
 * Singleton module that registers itself with BBModuleManager under "persist_avatars" and fronts
 * MMKV key-value storage. init sets MMKV's root directory and log level. obtainPersist then
 * creates or reuses a BBSpAvatarsImpl per store name and records it in the static mImpl, and the
 * typed get/set and has/delete/clear/allKeys calls forward to it. Those calls return the supplied
 * default, false or an empty array until a store is obtained. importFromSharedPreferences copies
 * named SharedPreferences XML files into MMKV stores of the same name, once per instance.
 */
package com.ralbetec.android.spavatars.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.spavatars.library.exception.InitException;
import com.ralbetec.android.spavatars.library.interfaces.IInitSpAvatars;
import com.ralbetec.android.spavatars.library.interfaces.ISpAvatars;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import app.browser.avatar.AvatarBridge;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对接 {@link MMKV} 的数据存储
 */
public class BBSpAvatars extends BaseModule<IPersistAvatars> implements IInitSpAvatars, ISpAvatars {


    private static final String SP_AVATARS_TAG = "sp_avatars";

    /**
     * Holds the most recently obtained store and is shared by all accessors, so obtaining a
     * different name redirects every later call on this object.
     */
    private static volatile BBSpAvatarsImpl mImpl;
    /**
     * Set on the first import call, even when that call gives no names, so every later call
     * returns at once.
     */
    private boolean isDataMigration;

    /**
     * Private, so the only instance comes from InstanceHolder. Adds itself to the module manager
     * unless a module with this name is already registered.
     */
    private BBSpAvatars() {
        super(BBModuleManager.getContext());
        if (BBModuleManager.checkModule(getModuleName()) == null){
            try {
                BBModuleManager.addModule(getModuleName(), this);
            } catch (ModuleExistException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getModuleName() {
        return "persist_avatars";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String[] listDependencies() {
        // One empty-string entry, not an empty array.
        return new String[]{""};
    }

    @Override
    public IPersistAvatars getIModuleImpl() {
        return this;
    }

    @Override
    public void release() {

    }

    @Override
    public String desc() {
        return isDebug?"":null;
    }

    public static BBSpAvatars getInstance (){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Keeps one impl per store name, so repeated obtainPersist calls reuse the same MMKV handle.
     */
    private Map<String, BBSpAvatarsImpl> avatarsMap = new ConcurrentHashMap<>();

    @Override
    public void init(boolean debug) {
        // The default root is an "avatars" directory under the app's files directory.
        init(BBModuleManager.getContext().getFilesDir().getAbsolutePath() + "/avatars", debug);
    }

    @Override
    public void init(String rootDir, boolean debug) {

        // MMKV must be initialized before any mmkvWithID call, so init has to run before
        // obtainPersist or an import.
        if (TextUtils.isEmpty(rootDir)) {
            throw new InitException("root dir parameter is not accept null");
        }
        setDebug(debug);
        MMKV.initialize(rootDir, debug ? MMKVLogLevel.LevelInfo : MMKVLogLevel.LevelNone);
    }

    @Override
    public void logLevel(MMKVLogLevel level) {
        // Log level changes apply only in debug mode; otherwise the level chosen in init stays.
        if (isDebug()){
            MMKV.setLogLevel(level);
        }
    }

    @Override
    public IPersistAvatars obtainPersist(String persistName) {
        // Null or empty names map to "cache_data", the same default BBSpAvatarsImpl uses.
        if (TextUtils.isEmpty(persistName)) {
            persistName = "cache_data";
        }

        // Whether reused or new, the store becomes mImpl. Both branches return the impl itself,
        // since its obtainPersist returns this.
        if (avatarsMap != null && avatarsMap.containsKey(persistName)) {
           mImpl = avatarsMap.get(persistName);
           return mImpl;
        }else {
            mImpl = new BBSpAvatarsImpl();

            if (avatarsMap == null){
                avatarsMap = new ConcurrentHashMap<>();
            }
            IPersistAvatars iPersistAvatars = mImpl.obtainPersist(persistName);
            avatarsMap.put(persistName, mImpl);
            return iPersistAvatars;
        }
    }


    @Override
    public void importFromSharedPreferences(boolean keep, String... spNames) {
        if (isDataMigration) {
            return;
        }
        isDataMigration = true;
        if (spNames == null || spNames.length <= 0) {
            return;
        }
        // 获取 shared_prefs/xml/ 的文件路径
        final String dir = BBModuleManager.getContext().getFilesDir().getAbsolutePath().replace("files", "shared_prefs");

        L.i(SP_AVATARS_TAG,"数据迁移时间 start:" + System.currentTimeMillis());
        for (String spName : spNames) {
            // For example, spName "settings" looks for "settings.xml". Names with no XML file are
            // skipped.
            File xmlFile = new File(dir, String.format("%1$s.xml", spName));
            if (!xmlFile.exists()) {
                continue;
            }
            MMKV mmkv = null;
            if (mmkv != null) {
                mmkv = null;
            }
            SharedPreferences preferences = BBModuleManager.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
            // Reuses the MMKV handle of an already obtained store with the same name, or otherwise
            // opens a multi-process one with that ID.
            if (avatarsMap != null && avatarsMap.containsKey(spName)){
                mmkv = avatarsMap.get(spName) != null ? avatarsMap.get(spName).getMmkv() : null;
            }
            if (mmkv == null) {
                mmkv = MMKV.mmkvWithID(spName, MMKV.MULTI_PROCESS_MODE);
            }

            mmkv.importFromSharedPreferences(preferences);
            // With keep false, the source preferences are cleared and committed synchronously
            // after import, and then the XML file is deleted.
            if (!keep) {
                preferences.edit().clear().commit();
                xmlFile.delete();
            }
        }
        L.i(SP_AVATARS_TAG,"数据迁移时间 end:" + System.currentTimeMillis());
    }

    /**
     * This and the typed overloads below delegate to mImpl, falling back to the default value or
     * false when no store has been obtained.
     */
    @Override
    public String get(String key, String defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key, defaultValue);
        }

        return defaultValue;
    }

    @Override
    public void set(String key, Object value) {
        // Hands an untyped value to AvatarBridge together with this instance. The typed overloads
        // write through mImpl directly.
        AvatarBridge.saveAvatar(this, key, value);
    }

    @Override
    public void set(String key, Object value, boolean isSync) {
        AvatarBridge.saveAvatarWithFlag(this, key, value, isSync);
    }

    @Override
    public boolean set(String key,String value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public int get(String key, int defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, int value) {
        if (mImpl != null) {
            return mImpl.set(key,value);
        }
        return false;
    }

    @Override
    public long get(String key, long defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, float value) {
        if (mImpl != null) {
            return mImpl.set(key,value);
        }
        return false;
    }

    @Override
    public float get(String key, float defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, boolean value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, long value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public double get(String key, double defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, double value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public byte[] get(String key, byte[] defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, byte[] value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public Set<String> get(String key, Set<String> defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, Set<String> value) {
        if (mImpl != null) {
            return mImpl.set(key,value);
        }
        return false;
    }

    @Override
    public Parcelable get(String key, Parcelable defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, Parcelable value) {
        if (mImpl != null) {
            return mImpl.set(key,value);
        }
        return false;
    }

    @Override
    public boolean has(String key) {
        if (mImpl != null) {
            return mImpl.has(key);
        }
        return false;
    }

    @Override
    public void delete(String key) {
        if (mImpl != null) {
            mImpl.delete(key);
        }
    }


    @Override
    public void clear() {
        if (mImpl != null) {
            mImpl.clear();
        }
    }

    @Override
    public String[] allKeys() {
        if (mImpl != null) {
            return mImpl.allKeys();
        }
        // Returns an empty array rather than null when no store has been obtained.
        return new String[0];
    }

    /**
     * INSTANCE is created on first use of getInstance, and class initialization makes that
     * creation thread-safe.
     */
    private static class InstanceHolder{
        public static final BBSpAvatars INSTANCE = new BBSpAvatars();
    }

}
