/*
 * Holds the persistence layer's process-wide static settings and shared hooks: encryption and
 * SP-import flags, MMKV paths, a data-change listener and the list of file names treated as BB
 * persist files. init installs DefaultPersistManager.instance through PersistManager.
 * safe2InitMMKV initialises MMKV once under a lock, and onSetData and onRemoveData forward change
 * events to the current listener. Context and process queries are delegated to BBHelper.
 */
package com.ralbetec.jalnoren.persist.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.PersistManager;
import com.ralbetec.jalnoren.persist.core.interfaces.IPersistListener;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PersistHelper {

    //对设置数据的进行回调
    private static IPersistListener mPersistListener;

    //设置MMKV的路径问题
    private static boolean hasInitMMKV = false;
    /**
     * Guards the one-time MMKV initialisation together with hasInitMMKV.
     */
    private static ReentrantLock mmkvLock = new ReentrantLock();
    private static String mmkvRootPath;
    private static String mmkvDefaultPath;

    //设置数据存取是否进行加密操作
    private static boolean mEncrypt = false;
    //当发生数据加密变更时，是否只对新的文件进行加密
    private static boolean mEncryptChangeForNewFile = true;

    //ImportSPToMMKV 是否将sp里的数据导入mmkv里头
    private static boolean mImportSPToMMKV = false;

    private static List<String> needImportSpName;
    /**
     * A copy-on-write list, so registrations from any thread and lookups in isBBPersistFile need
     * no external locking; duplicate names are kept.
     */
    private static List<String> bbPersistFileNames = new CopyOnWriteArrayList();

    /**
     * The root path value PersistModuleForPlatform starts with for names that are not BB persist
     * files.
     */
    public static final String DEFAULT_ROOT_PATH = "DEFAULT";

    public static final String TAG = "PersistManager";

    public static void setEncrypt(boolean encrypt, boolean encryptChangeForNewFile) {
        mEncrypt = encrypt;
        mEncryptChangeForNewFile = encryptChangeForNewFile;
    }

    public static boolean openEncrypt() {
        return mEncrypt;
    }

    public static boolean encryptChangeForNewFile() {
        return mEncryptChangeForNewFile;
    }

    public static void setImportSPToMMKV(boolean import2MMKV) {
        mImportSPToMMKV = import2MMKV;
    }

    public static boolean importSPToMMKV() {
        return mImportSPToMMKV;
    }

    public static void setPersistListener(IPersistListener listener) {
        mPersistListener = listener;
    }

    public static void setMMKVRootPath(String rootPath) {
        mmkvRootPath = rootPath;
    }

    public static void setMMKVDefaultPath(String defaultPath) {
        mmkvDefaultPath = defaultPath;
    }

    public static String getMMKVRootPath() {
        return mmkvRootPath;
    }

    public static String getMMKVDefaultPath() {
        return mmkvDefaultPath;
    }

    public static void init() {
        PersistManager.setPersistManager(DefaultPersistManager.instance);
    }

    public static void onSetData(String name, String key, Object value) {
        try {
            // The listener is read once into a local so a concurrent setPersistListener cannot
            // swap it between the null check and the call. Anything the listener throws is printed
            // and swallowed, so it never propagates to the caller.
            IPersistListener listener = mPersistListener;
            if (listener != null) {
                listener.onSetData(name, key, value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void onRemoveData(String name, String key) {
        try {
            IPersistListener listener = mPersistListener;
            if (listener != null) {
                listener.onRemoveData(name, key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void safe2InitMMKV() {
        // Fast path without the lock; the flag is checked again after locking so only one thread
        // performs initialisation.
        if (hasInitMMKV) {
            return;
        }
        try {
            if (mmkvLock == null) {
                mmkvLock = new ReentrantLock();
            }
            mmkvLock.lock();

            if (hasInitMMKV) {
                return;
            }

            // An existing MMKV root directory means MMKV is already set up, so initialize is
            // skipped. Otherwise the custom default path is used when one was set, else MMKV's own
            // default location.
            String root = MMKV.getRootDir();
            if (TextUtils.isEmpty(root)) {
                if (TextUtils.isEmpty(PersistHelper.getMMKVDefaultPath())) {
                    root = MMKV.initialize(getAppContext());
                } else {
                    root = MMKV.initialize(getAppContext(), PersistHelper.getMMKVDefaultPath());
                }
            }
            LogUtil.initialize().log("mmkv root: " + root);
            // Set only after success: if initialisation throws, the error is logged, the flag
            // stays false and the next call tries again.
            hasInitMMKV = true;
        } catch (Throwable e) {
            LogUtil.initialize().log("mmkv 初始化失败: " + e.getMessage());
        } finally {
            // The early return above also passes through here, so the lock is released on every
            // exit path.
            if (mmkvLock.isHeldByCurrentThread()) {
                mmkvLock.unlock();
            }
        }
    }

    public static Context getAppContext() {
        return BBHelper.getAppContext();
    }

    public static String getPackageName() {
        return BBHelper.getPackageName();
    }

    public static boolean isMainProcess() {
        return BBHelper.isMainProcess();
    }

    public static String getProcessName() {
        return BBHelper.getProcessName();
    }

    public static void addBBPersistFileName(String filename) {
        bbPersistFileNames.add(filename);
    }

    public static boolean isBBPersistFile(String filename) {
        try {
            return bbPersistFileNames.contains(filename);
        } catch (Exception e) {
        }
        return false;
    }
}
