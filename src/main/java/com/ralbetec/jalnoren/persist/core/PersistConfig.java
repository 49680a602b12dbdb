/*
 * Static entry points for configuring the persistence layer. Each forwards to PersistHelper,
 * except the replacePlatformPersist pair, which register the PersistModuleForPlatform singleton
 * with BBModuleManager under the persist_avatars name.
 */
package com.ralbetec.jalnoren.persist.core;

import com.ralbetec.android.base.BBModuleManager;

public class PersistConfig {

    //持久化底座使用默认配置
    public static void init() {
        PersistHelper.init();
    }

    //持久化底座 设置是否加密后初始化
    public static void init(boolean encrypt) {
        // The second flag is forced to true, so this form always limits encryption changes to new
        // files, and both flags are set before init installs the manager.
        PersistHelper.setEncrypt(encrypt, true);
        PersistHelper.init();
    }

    //设置MMKV的根路径
    public static void setMMKVRootPath(String mmkvRootPath) {
        PersistHelper.setMMKVRootPath(mmkvRootPath);
    }

    //替换平台持久化模块
    public static void replacePlatformPersist() {
        // Any failure from the module registration is printed and swallowed, so callers get no
        // signal that the replacement did not happen.
        try {
            BBModuleManager.replaceModule("persist_avatars", PersistModuleForPlatform.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置平台持久化标记并替换平台持久化模块
    public static void replacePlatformPersist(String persistTag) {
        try {
            // The tag is stored first, so it stays set even if the replacement below throws.
            PersistModuleForPlatform.setPlatformPersistTag(persistTag);
            BBModuleManager.replaceModule("persist_avatars", PersistModuleForPlatform.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置MMKV初始化时使用的目录
    public static void setMMKVDefaultPath(String mmkvDefaultPath) {
        PersistHelper.setMMKVDefaultPath(mmkvDefaultPath);
    }

    public static void setImportSPToMMKV(boolean import2MMKV) {
        PersistHelper.setImportSPToMMKV(import2MMKV);
    }

    public static void safe2InitMMKV() {
        PersistHelper.safe2InitMMKV();
    }

    public static void setEncrypt(boolean encrypt, boolean encryptChangeForNewFile) {
        PersistHelper.setEncrypt(encrypt, encryptChangeForNewFile);
    }

    public static void addBBPersistFileName(String filename) {
        PersistHelper.addBBPersistFileName(filename);
    }

}
