/*
 * Builds absolute paths under the app's internal files directory, the external storage root, the
 * per-package Android/data folders, and the system data and download-cache directories, and reads
 * or writes whole files as text. Each base directory is a CacheDir created on first use. It
 * resolves its path through a callback and, when it has a preference key, also stores it;
 * contactDir then appends the caller's segments. The three Android/data paths are built through
 * getExternalStorageDirectory, so they reuse its cached root. readFile and writeFile both use the
 * platform default charset, so text written by one reads back unchanged through the other.
 */
package com.jalnoren.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.base.ModuleValueCallBack;
import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyCache;
import com.ralbetec.android.base.BBModuleManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件工具类，提供各种文件路径获取和文件读写操作
 */
public class KidsFileUtils {

    /**
     * Each holder stays null until its getter first runs and is then reused for the life of the
     * process. The four created with a preference key also store their resolved path through
     * KidsSpUtil.
     */
    private static CacheDir fileDir;
    private static CacheDir externalCacheDir;
    private static CacheDir externalFileDir;
    private static CacheDir externalRootDir;
    private static CacheDir externalStorageDirectory;
    private static CacheDir environmentDataDirectory;
    private static CacheDir environmentDownloadCacheDirectory;


    /**
     * Joins each segment with '/' and then collapses '///' and '//', so a trailing or leading
     * slash still leaves one separator: '/data/' plus '/x' becomes '/data///x', then '/data/x'.
     * Null or no segments return the base unchanged.
     */
    private static String contactDir(String baseDir, String... pathSegments) {
        if (pathSegments == null || pathSegments.length == 0) {
            return baseDir;
        }
        for (String segment : pathSegments) {
            baseDir = (baseDir + "/" + segment).replace("///", "/").replace("//", "/");
        }
        return baseDir;
    }

    /**
     * 获取系统 data 目录
     */
    @NonNull
    public static String getEnvironmentDataDirectory(String... pathSeg) {
        if (environmentDataDirectory == null) {
            environmentDataDirectory = new CacheDir(SpKeyCache.CacheEnvironmentDataDirectory,
                    () -> Environment.getDataDirectory().getAbsolutePath());
        }
        return contactDir(environmentDataDirectory.getPath(), pathSeg);
    }

    /**
     * 获取 download/cache 文件路径
     */
    @NonNull
    public static String getEnvironmentDownloadCacheDirectory(String... pathSeg) {
        if (environmentDownloadCacheDirectory == null) {
            environmentDownloadCacheDirectory = new CacheDir(SpKeyCache.CacheEnvironmentDownloadCacheDirectory,
                    () -> Environment.getDownloadCacheDirectory().getAbsolutePath());
        }
        return contactDir(environmentDownloadCacheDirectory.getPath(), pathSeg);
    }

    /**
     * 获取应用专属外部缓存目录 /Android/data/包名/cache
     */
    @NonNull
    public static String getExternalCacheDir(String... pathSeg) {
        if (externalCacheDir == null) {
            // The whole suffix is passed as one segment, so with external root R the result is
            // R/Android/data/<package>/cache. This path has no preference key and is kept only in
            // memory.
            externalCacheDir = new CacheDir(null,
                    () -> getExternalStorageDirectory("Android/data" + "/" + KidsAppUtil.getAppPackageName() + "/cache"));
        }
        return contactDir(externalCacheDir.getPath(), pathSeg);
    }

    /**
     * 获取应用专属外部根目录 /Android/data/包名
     */
    @NonNull
    public static String getExternalDir(String... pathSeg) {
        if (externalRootDir == null) {
            externalRootDir = new CacheDir(null,
                    () -> getExternalStorageDirectory("Android/data" + "/" + KidsAppUtil.getAppPackageName()));
        }
        return contactDir(externalRootDir.getPath(), pathSeg);
    }

    /**
     * 获取应用专属外部文件目录 /Android/data/包名/files
     */
    @NonNull
    public static String getExternalFileDir(String... pathSeg) {
        if (externalFileDir == null) {
            externalFileDir = new CacheDir(null,
                    () -> getExternalStorageDirectory("Android/data" + "/" + KidsAppUtil.getAppPackageName() + "/files"));
        }
        return contactDir(externalFileDir.getPath(), pathSeg);
    }

    /**
     * 获取外部存储根目录
     */
    @NonNull
    public static String getExternalStorageDirectory(String... pathSeg) {
        if (externalStorageDirectory == null) {
            externalStorageDirectory = new CacheDir(SpKeyCache.CacheExternalStorageDirectory,
                    () -> Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return contactDir(externalStorageDirectory.getPath(), pathSeg);
    }

    /**
     * 获取应用内部文件目录
     */
    @NonNull
    public static String getFileDir(String... pathSeg) {
        if (fileDir == null) {
            // The callback, and with it BBModuleManager's context, is used only when neither
            // memory nor the stored value holds a path.
            fileDir = new CacheDir(SpKeyCache.CacheFileDir,
                    () -> BBModuleManager.getContext().getFilesDir().getAbsolutePath());
        }
        return contactDir(fileDir.getPath(), pathSeg);
    }

    // ==================== 文件读写 ====================

    public static String readFile(File file) {
        // Reads with a 4096-byte buffer; the size changes only how many reads happen, not the
        // result.
        return readFile(file, 4096);
    }

    /**
     * Returns null if the file is missing or any read fails, and an empty string for an empty
     * file. Bytes are collected first and decoded once with the platform default charset, so a
     * multi-byte character split across two buffers decodes correctly.
     */
    public static String readFile(File file, int bufferSize) {
        FileInputStream out = null;
        try {
            if (!file.exists()) {
                return null;
            }
            out = new FileInputStream(file);

            byte[] readByte = new byte[bufferSize];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int read;
            // The loop ends when read returns -1 at end of stream. Each chunk is copied using only
            // the count just read, so leftover bytes from an earlier fill are never appended.
            while ((read = out.read(readByte)) > 0) {
                bos.write(readByte, 0, read);
            }
            return bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Creates missing parent directories and the file, then writes content in the platform default
     * charset, replacing the old contents unless append is true. Returns true only once write and
     * flush succeed. Returns false if createNewFile fails or anything throws, including a null
     * content failing at getBytes.
     */
    public static boolean writeFile(File file, String content, boolean append) {
        boolean success = false;
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }
            out = new FileOutputStream(file, append);

            byte[] data = content.getBytes();
            out.write(data);
            out.flush();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }


    /**
     * 缓存路径
     */
    static class CacheDir {
        /**
         * An empty or null value means unresolved, so a callback that returns empty is called
         * again on the next getPath.
         */
        String cachePath;
        ModuleValueCallBack<String> callBack;
        ISpKey spKey;

        public CacheDir(ISpKey spKey, ModuleValueCallBack<String> callBack) {
            this.spKey = spKey;
            this.callBack = callBack;
        }

        /**
         * Looks first in memory, then at the value KidsSpUtil returns for spKey with the current
         * SDK level as text, and finally calls the callback. A callback result is saved with the
         * same key and SDK text through setAsync. Without a key, only memory and the callback are
         * used.
         */
        public String getPath() {
            if (!TextUtils.isEmpty(cachePath)) {
                return cachePath;
            }
            if (spKey == null) {
                cachePath = callBack.onResult();
                return cachePath;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            cachePath = (String) KidsSpUtil.get(spKey, sdkInt + "");
            if (!TextUtils.isEmpty(cachePath)) {
                return cachePath;
            }
            cachePath = callBack.onResult();
            KidsSpUtil.setAsync(spKey, sdkInt + "", cachePath);
            return cachePath;
        }
    }

}
