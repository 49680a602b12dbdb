/*
 * Keeps preferences in an MMKV file opened in multi-process mode, and also exposes Parcelable,
 * string-set and byte-array values. The constructor reconciles the file's encryption state with
 * the PersistHelper switches, using the version and key that MmkvPersistStore keeps. It can also
 * import the platform SharedPreferences of the same name once and then clear them. After that,
 * every call goes straight to the mmkv field. Scalar and string puts and remove notify
 * PersistHelper with the file name; the Parcelable, set and byte-array setters and clearAll do
 * not.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.persist.core.PersistAvatarsWrapper;
import com.ralbetec.jalnoren.persist.core.PersistHelper;
import com.ralbetec.jalnoren.persist.core.encrypt.XorCipher;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class MmkvSharePreference implements PersistSharePreference {

    public MMKV mmkv;
    public String name;
    public PersistAvatarsWrapper avatars;

    public MmkvSharePreference(String name, String rootPath) {
        if (BBHelper.isDebug()) {
            LogUtil.d("PersistManager", "create MMKV : " + name);
        }
        this.name = name;
        int version = MmkvPersistStore.getInstance().getVersion(name);
        // Version 2 or higher means a crypt key may have been recorded. Lower versions take the
        // else branch, and only that branch records the version afterwards.
        if (version >= 2) {
            String cryptKey = MmkvPersistStore.getInstance().getCryptKey(name);
            // With this switch on, the file is opened with whatever key is stored and is not
            // rekeyed. An empty stored key opens it unencrypted, since openMmkv treats an empty
            // key as no key.
            if (PersistHelper.encryptChangeForNewFile()) {
                mmkv = openMmkv(name, cryptKey, rootPath);
            } else {
                if (PersistHelper.openEncrypt()) {
                    //对老文件进行加密
                    if (TextUtils.isEmpty(cryptKey)) {
                        // The empty string, not null, is rekeyed and saved below. On the next
                        // start the stored key is therefore still empty, and this same branch runs
                        // again.
                        cryptKey = "";
                        mmkv = openMmkv(name, null, rootPath);
                        //对老版本未加密的文件进行加密处理
                        mmkv.reKey(cryptKey);
                    } else {
                        //对已经加密的文件不再重复加密 这里使用加密的key进行解密
                        mmkv = openMmkv(name, cryptKey, rootPath);
                    }
                    // Saved on both paths, so an existing key is written back unchanged.
                    MmkvPersistStore.getInstance().setCryptKey(name, cryptKey);
                } else {
                    //对老文件进行解密
                    if (!TextUtils.isEmpty(cryptKey)) {
                        //存在之前的加密文件要对文件进行解密
                        mmkv = openMmkv(name, cryptKey, rootPath);
                        //对已存在加密的文件进行解密处理
                        mmkv.reKey(null);
                        // Clearing the stored key keeps later starts on the no-key path.
                        MmkvPersistStore.getInstance().setCryptKey(name, null);
                    } else {
                        //之前就不需要加密直接使用即可
                        mmkv = openMmkv(name, null, rootPath);
                    }
                }
            }
        } else {
            // Version 1 opens with "", which openMmkv handles like no key. It then drops the key
            // if encryption is now off, or records "" if it is on.
            if (MmkvPersistStore.getInstance().getVersion(name) >= 1) {
                //这里认为是加密文件
                mmkv = openMmkv(name, "", rootPath);
                if (!PersistHelper.openEncrypt()) {
                    //老版本文件已解密 之前已加密但现在流程不加密 所以要删除密钥
                    mmkv.reKey(null);
                } else {
                    MmkvPersistStore.getInstance().setCryptKey(name, "");
                }
            } else {
                //此时认为版本为0的老数据文件
                mmkv = openMmkv(name, null, rootPath);
                if (PersistHelper.openEncrypt()) {
                    //这里认为流程已加密 所以要对老版本的数据文件进行加密处理
                    mmkv.reKey("");
                    MmkvPersistStore.getInstance().setCryptKey(name, "");
                }
            }
            //处理真正初始化的版本
            MmkvPersistStore.getInstance().setVersion(name);
        }
        // The "importFromSharedPreferences" entry holds the import time and marks the file as
        // imported, so the copy and clear run only once. The entry stays in the file and is
        // reported by allKeys and contains.
        if (PersistHelper.importSPToMMKV() && !mmkv.contains("importFromSharedPreferences")) {
            SharedPreferences preferences = BBHelper.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            mmkv.importFromSharedPreferences(preferences);
            //清除原始的sp数据
            preferences.edit().clear().apply();
            mmkv.encode("importFromSharedPreferences", System.currentTimeMillis());
        }
    }

    @Override
    public final Parcelable get(String key, Parcelable defValue) {
        // The runtime class of defValue selects the type to decode, so the default must be an
        // instance of the stored class. A null default passes a null class.
        @SuppressWarnings("unchecked")
        Class<Parcelable> clazz = defValue != null ? (Class<Parcelable>) defValue.getClass() : null;
        return mmkv.decodeParcelable(key, clazz, defValue);
    }

    @Override
    public final boolean set(String key, Parcelable tValue) {
        return mmkv.encode(key, tValue);
    }

    @Override
    public final Set<String> get(String key, Set<String> defValue) {
        return mmkv.decodeStringSet(key, defValue);
    }

    @Override
    public final boolean set(String key, Set<String> tValue) {
        return mmkv.encode(key, tValue);
    }

    @Override
    public final byte[] get(String key, byte[] defaultValue) {
        return mmkv.decodeBytes(key, defaultValue);
    }

    @Override
    public final boolean set(String key, byte[] tValue) {
        return mmkv.encode(key, tValue);
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return mmkv.getBoolean(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return mmkv.getFloat(key, defValue);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return mmkv.getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return mmkv.getLong(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return mmkv.getString(key, defValue);
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
        // Each scalar and string put notifies PersistHelper with the file name after the value is
        // written.
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public final void putFloat(String key, float value) {
        mmkv.encode(key, value);
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public final void putInt(String key, int value) {
        mmkv.encode(key, value);
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public final void putLong(String key, long value) {
        mmkv.encode(key, value);
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public final void putString(String key, String value) {
        mmkv.putString(key, value);
        PersistHelper.onSetData(name, key, value);
    }

    @Override
    public final String getString(String key, String defValue, boolean isDecrypt) {
        if (isDecrypt) {
            String value = mmkv.getString(key, defValue);
            return XorCipher.decrypt(value);
        }
        return mmkv.getString(key, defValue);
    }

    @Override
    public final void putString(String key, String value, boolean isEncrypt) {
        if (isEncrypt) {
            // Routed through putString so that the onSetData notification also fires for encrypted
            // values.
            putString(key, XorCipher.encrypt(value));
        } else {
            putString(key, value);
        }
    }

    @Override
    public final List<String> allKeys() {
        String[] list = mmkv.allKeys();
        // An empty file yields null rather than an empty list, so callers must check for null.
        // Otherwise the result is a fixed-size list view of the array.
        if (list == null || list.length == 0) {
            return null;
        }
        return Arrays.asList(list);
    }

    @Override
    public final boolean contains(String key) {
        return mmkv.contains(key);
    }

    @Override
    public final boolean remove(String key) {
        mmkv.remove(key);
        PersistHelper.onRemoveData(name, key);
        // Reports true in every case, after notifying PersistHelper of the removal.
        return true;
    }

    @Override
    public final boolean clearAll() {
        // Unlike remove, clearing sends no PersistHelper notification.
        mmkv.clearAll();
        return true;
    }

    @Override
    public final ISharePreference useCommit() {
        // Writes already go straight to MMKV, so there is no separate commit variant and this
        // instance is returned.
        return this;
    }

    @Override
    public final IPersistAvatars getAvatars() {
        // Created once under the instance lock; it wraps this preference.
        if (avatars == null) {
            synchronized (this) {
                if (avatars == null) {
                    avatars = new PersistAvatarsWrapper(this);
                }
            }
        }
        return avatars;
    }

    /**
     * Picks the directory and key for mmkvWithID. An empty rootPath falls back to
     * PersistHelper.getMMKVRootPath(). If that is still empty or equals "DEFAULT", MMKV's default
     * directory is used; otherwise the directory is created when missing, and any exception from
     * that is rethrown as a RuntimeException. An empty or null cryptKey means no key, so "" and
     * null are handled alike.
     */
    public final MMKV openMmkv(String mmapId, String cryptKey, String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = PersistHelper.getMMKVRootPath();
        }
        if (TextUtils.isEmpty(rootPath) || TextUtils.equals("DEFAULT", rootPath)) {
            if (TextUtils.isEmpty(cryptKey)) {
                return MMKV.mmkvWithID(mmapId, MMKV.MULTI_PROCESS_MODE);
            } else {
                return MMKV.mmkvWithID(mmapId, MMKV.MULTI_PROCESS_MODE, cryptKey);
            }
        } else {
            try {
                File rootFile = new File(rootPath);
                if (!rootFile.exists()) {
                    rootFile.mkdirs();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            if (TextUtils.isEmpty(cryptKey)) {
                return MMKV.mmkvWithID(mmapId, MMKV.MULTI_PROCESS_MODE, "", rootPath);
            } else {
                return MMKV.mmkvWithID(mmapId, MMKV.MULTI_PROCESS_MODE, cryptKey, rootPath);
            }
        }
    }
}
