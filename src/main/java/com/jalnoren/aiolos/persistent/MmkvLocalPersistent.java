/*
 * Implements IAiolosLocalPersistent on a multi-process MMKV instance named after the file.
 * Construction initializes MMKV if needed, opens the instance and, once per store, moves the
 * same-named SharedPreferences file into it. The get and put methods then delegate directly to
 * MMKV.
 */
package com.jalnoren.aiolos.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.interfaces.IAiolosLocalPersistent;
import com.jalnoren.aiolos.util.AiolosLog;
import com.tencent.mmkv.MMKV;

import java.io.File;

public class MmkvLocalPersistent implements IAiolosLocalPersistent {

    private MMKV store;

    public MmkvLocalPersistent(String fileName) {
        // An empty root directory is taken to mean MMKV is not initialized yet. Initialization has
        // to happen before mmkvWithID is called.
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            // MMKV 初始化
            MMKV.initialize(AiolosManager.getInstance().getApplication());
        }
        store = MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE);
        // The import runs after store is assigned, because it reads and writes the marker key in
        // that store.
        importFromSharedPrefs(fileName);
    }

    /**
     * 升级兼容，把原来的SharedPreference迁移过来
     *
     * @param fileName 文件名
     */
    private void importFromSharedPrefs(String fileName) {
        // The marker key records that the import ran, with the current time as its value. It is
        // written even when no preferences file exists, so later constructions skip the check.
        if (!store.contains("AIOLOS_IMPORT_FROM_SHAREDPREFERENCES")) {

            AiolosLog.logError("【持久化数据】:sp导入开始:" + fileName);
            // Only a preferences file that already exists on disk is imported.
            if (hasSharedPrefsFile(fileName)) {
                SharedPreferences sp = AiolosManager.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
                store.importFromSharedPreferences(sp);
                // all data has migrated, now clear original sharedPreferences
                sp.edit().clear().apply();
                AiolosLog.logError("【持久化数据】:sp导入完毕:" + fileName);
            }
            store.encode("AIOLOS_IMPORT_FROM_SHAREDPREFERENCES", System.currentTimeMillis());
        }
    }

    /**
     * 是否存在SharedPreferences文件
     *
     * @param name 文件名
     * @return 文件是否存在
     */
    private boolean hasSharedPrefsFile(String name) {
        // Builds the path <dataDir>/shared_prefs/<name>.xml, where SharedPreferences files are
        // kept.
        File f = new File(AiolosManager.getInstance().getApplication().getApplicationInfo().dataDir + "/shared_prefs/" + name + ".xml");
        return f.exists();
    }

    @Override
    public boolean clearAll() {
        // This also removes the import marker, so a later instance for the same file runs the
        // import step again.
        store.clearAll();
        return true;
    }

    @Override
    public boolean contains(String key) {
        return store.contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean d) {
        return store.getBoolean(key, d);
    }


    @Override
    public float getFloat(String key, float d) {
        return store.getFloat(key, d);
    }

    @Override
    public int getInt(String key, int d) {
        return store.getInt(key, d);
    }

    @Override
    public long getLong(String key, long d) {
        return store.getLong(key, d);
    }

    @Override
    public String getString(String key, String d) {
        return store.getString(key, d);
    }

    @Override
    public void putBoolean(String key, boolean v) {
        store.putBoolean(key, v);
    }

    @Override
    public void putFloat(String key, float v) {
        store.putFloat(key, v);
    }

    @Override
    public void putInt(String key, int v) {
        store.putInt(key, v);
    }

    @Override
    public void putLong(String key, long v) {
        store.putLong(key, v);
    }

    @Override
    public void putString(String key, String v) {
        store.putString(key, v);
    }

    @Override
    public boolean remove(String key) {
        // Reports true whether or not the key existed.
        store.remove(key);
        return true;
    }
}
