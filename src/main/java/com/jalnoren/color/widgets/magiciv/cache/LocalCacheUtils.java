/*
 * Maps a URL to a file in the image cache directory, named by the MD5 hash of the URL, and reports
 * whether that file is already present. CACHE_PATH is static but is only assigned when the
 * singleton is first built, so getInstance must run before getFile or NetCacheUtils resolves a
 * path. setFileToLocal writes no data; it only makes sure a file exists at the given path.
 */
package com.jalnoren.color.widgets.magiciv.cache;

import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.KidsFileUtils;
import com.ralbetec.android.util.EncryptUtils;

import java.io.File;

/**
 * @desc：本地缓存工具
 */
public class LocalCacheUtils {
    /**
     * Static so NetCacheUtils can build the same paths without holding the instance; it stays null
     * until the private constructor runs.
     */
    public static String CACHE_PATH;

    public static File getFile(String url) {
        //获取md5 名称为fileName
        String fileName = EncryptUtils.encryptMD5ToString(url);
        // The same URL always hashes to the same name, so lookups here and downloads in
        // NetCacheUtils meet at one file.
        return new File(CACHE_PATH, fileName);
    }


    public static File getFileIsExist(String url) {
        File file = getFile(url);
        //存在 并且是文件
        if (file.exists() && file.isFile()) {
            return file;
        }
        // A missing path, or one that is a directory, both count as not cached.
        return null;
    }

    private LocalCacheUtils() {
        // Side effect of the first getInstance call: it fixes the shared static cache directory.
        CACHE_PATH = KidsFileUtils.getExternalFileDir("image_cache");
    }

    private static LocalCacheUtils mInstance;

    public static LocalCacheUtils getInstance() {
        if (mInstance == null) {
            synchronized (LocalCacheUtils.class) {
                if (mInstance == null) {
                    mInstance = new LocalCacheUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 从本地获取缓存
     */
    public File getFileFromLocal(String url) {
        try {
            // Any exception is printed and treated as a cache miss.
            return getFileIsExist(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从网络获取后保存到本地
     */
    public void setFileToLocal(String url, File file) {
        try {
            // Creates an empty file only if none exists; the downloaded bytes are already at this
            // path.
            FileUtils.createOrExistsFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
